#version 330 core
// Sprite / HUD text fragment shader: texture colour mixed with color by colorMix, texture alpha.

in vec2 uv;

uniform sampler2D texSampler;
uniform vec3 color;
uniform float colorMix;

layout(location = 0) out vec4 fragColor;

void main() {
    vec4 tex = texture(texSampler, uv);
    fragColor = vec4(mix(tex.rgb, color, colorMix), tex.a);
}
