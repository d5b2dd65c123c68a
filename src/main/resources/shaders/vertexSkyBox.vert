#version 330 core
// Sky box vertex shader: transforms the sky box mesh and passes uv.

layout(location = 0) in vec3 position;
layout(location = 2) in vec2 texCoord;

uniform mat4 PV;
uniform mat4 M;
uniform mat4 depthBiasMVP;
uniform int tick;
uniform vec2 mousePos;
uniform vec2 mapSize;
uniform sampler2D displacement;

out vec2 uv;

void main() {
    uv = texCoord;
    gl_Position = PV * M * vec4(position, 1.0);
}
