#version 330 core
// Instanced model fragment shader: texture colour mixed with color by colorMix.

in vec2 uv;

uniform sampler2D modelTexture;
uniform vec3 color;
uniform float colorMix;

layout(location = 0) out vec4 fragColor;

void main() {
    vec4 tex = texture(modelTexture, uv);
    fragColor = vec4(mix(tex.rgb, color, colorMix), tex.a);
}
