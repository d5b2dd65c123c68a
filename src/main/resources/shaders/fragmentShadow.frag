#version 330 core
// Directional shadow map fragment shader: depth only, no colour output.

void main() {
}
