#version 330 core
// Point shadow fragment shader: stores the distance to the light divided by far_plane as depth.

in vec4 worldPos;

uniform vec3 lightPos;
uniform float far_plane;

void main() {
    gl_FragDepth = length(worldPos.xyz - lightPos) / far_plane;
}
