#version 330 core
// Directional shadow map fragment shader: stores 1 - depth, so the texels that the cleared colour
// 0 leaves read as the far end of the light's box. Alpha is 1, as blending may still be on.

layout(location = 0) out vec4 fragColor;

void main() {
    fragColor = vec4(vec3(1.0 - gl_FragCoord.z), 1.0);
}
