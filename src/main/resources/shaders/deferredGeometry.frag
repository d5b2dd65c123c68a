#version 330 core
// Deferred geometry pass fragment shader: writes world position, world normal and diffuse + specular into the G-buffer.

in vec3 worldPos;
in vec3 worldNormal;
in vec2 uv;

uniform sampler2D modelTexture;
uniform sampler2D normalTexture;
uniform sampler2D specularTexture;
uniform int stencil;

layout(location = 0) out vec3 gPosition;
layout(location = 1) out vec3 gNormal;
layout(location = 2) out vec4 gColorSpec;

void main() {
    gPosition = worldPos;
    gNormal = normalize(worldNormal);
    gColorSpec = vec4(texture(modelTexture, uv).rgb, texture(specularTexture, uv).r);
}
