#version 330 core
// Terrain fragment shader: terrain texture colour mixed with color by colorMix.

in vec2 uv;

uniform sampler2D modelTexture;
uniform sampler2D shadowMap;
uniform sampler2D fogTexture;
uniform vec3 color;
uniform float colorMix;
uniform int effects;

layout(location = 0) out vec4 fragColor;

void main() {
    vec4 tex = texture(modelTexture, uv);
    fragColor = vec4(mix(tex.rgb, color, colorMix), tex.a);
}
