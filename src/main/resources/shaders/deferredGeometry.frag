#version 330 core
// Deferred geometry pass fragment shader: writes world position, normal-mapped world normal with the shadow stencil, and diffuse + specular into the G-buffer.

in vec3 worldPos;
in vec3 worldNormal;
in vec3 worldTangent;
in vec2 uv;

uniform sampler2D modelTexture;
uniform sampler2D normalTexture;
uniform sampler2D specularTexture;
uniform int stencil;

layout(location = 0) out vec3 gPosition;
layout(location = 1) out vec4 gNormal;
layout(location = 2) out vec4 gColorSpec;

void main() {
    gPosition = worldPos;
    // The normal map's tangent-space normal turned into world space by the tangent frame; the
    // flat colour (128, 128, 255) is (0, 0, 1) and leaves the vertex normal as it is. Alpha
    // carries the stencil: 1 where the surface receives shadows.
    vec3 N = normalize(worldNormal);
    vec3 T = normalize(worldTangent - dot(worldTangent, N) * N);
    vec3 n = (texture(normalTexture, uv).rgb * 255.0 - 128.0) / 127.0;
    gNormal = vec4(normalize(mat3(T, cross(N, T), N) * n), float(stencil));
    gColorSpec = vec4(texture(modelTexture, uv).rgb, texture(specularTexture, uv).r);
}
