#version 330 core
// Instanced model vertex shader: transforms the shared mesh and passes uv.

layout(location = 0) in vec3 position;
layout(location = 2) in vec2 texCoord;

uniform mat4 PV;
uniform mat4 M;
uniform mat4 bias;
uniform vec3 cameraPos;

out vec2 uv;

void main() {
    uv = texCoord;
    gl_Position = PV * M * vec4(position, 1.0);
}
