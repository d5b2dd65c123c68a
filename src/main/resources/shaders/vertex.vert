#version 330 core
// Transparent model vertex shader (particles, muzzle flashes): transforms the mesh and passes uv.

layout(location = 0) in vec3 position;
layout(location = 2) in vec2 texCoord;

uniform mat4 PV;
uniform mat4 M;
uniform int tick;
uniform vec2 mousePos;
uniform int isUnit;

out vec2 uv;

void main() {
    uv = texCoord;
    gl_Position = PV * M * vec4(position, 1.0);
}
