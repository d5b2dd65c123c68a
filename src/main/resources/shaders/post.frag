#version 330 core
// Post-processing fragment shader: tints the lit image towards color by strength (damage flash, jolt pulse).

in vec2 uv;

uniform sampler2D modelTexture;
uniform float strength;
uniform vec3 color;

layout(location = 0) out vec4 fragColor;

void main() {
    vec3 c = texture(modelTexture, uv).rgb;
    fragColor = vec4(mix(c, color, strength), 1.0);
}
