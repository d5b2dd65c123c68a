#version 330 core
// Directional shadow map vertex shader: transforms the mesh by depthMVP.

layout(location = 0) in vec3 position;

uniform mat4 depthMVP;

void main() {
    gl_Position = depthMVP * vec4(position, 1.0);
}
