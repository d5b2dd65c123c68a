#version 330 core
// Screen panel fragment shader: writes an animated plasma pattern as diffuse colour, and the normal-mapped normal with the shadow stencil, into the G-buffer.

in vec3 worldPos;
in vec3 worldNormal;
in vec3 worldTangent;
in vec2 uv;

uniform sampler2D modelTexture;
uniform sampler2D normalTexture;
uniform sampler2D specularTexture;
uniform int stencil;
uniform float iGlobalTime;

layout(location = 0) out vec3 gPosition;
layout(location = 1) out vec4 gNormal;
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
    // The normal map's tangent-space normal turned into world space by the tangent frame; the
    // flat colour (128, 128, 255) is (0, 0, 1) and leaves the vertex normal as it is. Alpha
    // carries the stencil: 1 where the surface receives shadows.
    vec3 N = normalize(worldNormal);
    vec3 T = normalize(worldTangent - dot(worldTangent, N) * N);
    vec3 n = (texture(normalTexture, uv).rgb * 255.0 - 128.0) / 127.0;
    gNormal = vec4(normalize(mat3(T, cross(N, T), N) * n), float(stencil));
    gColorSpec = vec4(plasma, texture(specularTexture, uv).r);
}
