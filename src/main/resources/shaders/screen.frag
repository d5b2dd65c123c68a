#version 330 core
// Screen panel fragment shader: writes an animated plasma pattern as diffuse colour into the G-buffer.

in vec3 worldPos;
in vec3 worldNormal;
in vec2 uv;

uniform sampler2D modelTexture;
uniform sampler2D normalTexture;
uniform sampler2D specularTexture;
uniform int stencil;
uniform float iGlobalTime;

layout(location = 0) out vec3 gPosition;
layout(location = 1) out vec3 gNormal;
layout(location = 2) out vec4 gColorSpec;

void main() {
    vec2 p = uv * 8.0;
    float t = iGlobalTime;
    float v = sin(p.x + t)
            + sin(p.y * 0.8 - t * 1.3)
            + sin((p.x + p.y) * 0.6 + t * 0.7)
            + sin(length(p - 4.0) * 1.5 - t * 2.0);
    vec3 plasma = 0.5 + 0.5 * cos(v * 1.5 + vec3(0.0, 2.094, 4.189));

    gPosition = worldPos;
    gNormal = normalize(worldNormal);
    gColorSpec = vec4(plasma, texture(specularTexture, uv).r);
}
