#version 330 core
// Deferred geometry pass vertex shader: transforms meshes and passes world position, normal, tangent and uv.

layout(location = 0) in vec3 position;
layout(location = 1) in vec3 normal;
layout(location = 2) in vec2 texCoord;
layout(location = 3) in vec3 tangent;

uniform mat4 PV;
uniform mat4 M;

out vec3 worldPos;
out vec3 worldNormal;
out vec3 worldTangent;
out vec2 uv;

void main() {
    vec4 world = M * vec4(position, 1.0);
    worldPos = world.xyz;
    worldNormal = mat3(transpose(inverse(M))) * normal;
    worldTangent = mat3(M) * tangent;
    uv = texCoord;
    gl_Position = PV * world;
}
