#version 330 core
// Deferred lighting pass fragment shader: lights the G-buffer with up to 100 spot/omni lights and the player's point shadow.

#define MAX_LIGHTS 100

in vec2 uv;

uniform sampler2D gPosition;
uniform sampler2D gNormal;
uniform sampler2D gColorSpec;

uniform vec3 cameraPos;

uniform int numLights;
uniform int numVolumetricLights;
uniform vec3 lightPos[MAX_LIGHTS];
uniform vec3 lightColor[MAX_LIGHTS];
uniform vec3 lightDirs[MAX_LIGHTS];
uniform float lightStrength[MAX_LIGHTS];
uniform float lightDirPows[MAX_LIGHTS];

uniform samplerCube cubeShadowMap;
uniform vec3 pointLightPos;
uniform float far_plane;

uniform sampler2D shadowMap;
uniform mat4 depthBiasMVP;

layout(location = 0) out vec4 fragColor;

// 1 = lit, 0 = in shadow of the cube shadow map rendered from pointLightPos.
float pointShadow(vec3 fragPos) {
    vec3 toFrag = fragPos - pointLightPos;
    float closest = texture(cubeShadowMap, toFrag).r;
    float current = length(toFrag) / far_plane;
    float bias = 0.002;
    return current - bias > closest ? 0.0 : 1.0;
}

void main() {
    vec3 N = texture(gNormal, uv).xyz;
    if (length(N) < 0.001) {
        fragColor = vec4(0.0, 0.0, 0.0, 1.0);
        return;
    }
    N = normalize(N);

    vec3 fragPos = texture(gPosition, uv).xyz;
    vec4 colorSpec = texture(gColorSpec, uv);
    vec3 diffuse = colorSpec.rgb;
    float specular = colorSpec.a;

    vec3 V = normalize(cameraPos - fragPos);
    vec3 result = 0.15 * diffuse;

    int count = min(numLights, MAX_LIGHTS);
    for (int i = 0; i < count; i++) {
        vec3 toLight = lightPos[i] - fragPos;
        float d = length(toLight);
        vec3 L = toLight / max(d, 0.0001);

        float spot = 1.0;
        if (lightDirPows[i] > 0.0) {
            spot = pow(max(dot(-L, -lightDirs[i]), 0.0), lightDirPows[i]);
        }

        float attenuation = 1.0 / (1.0 + 0.1 * d + 0.05 * d * d);

        float shadow = 1.0;
        if (distance(lightPos[i], pointLightPos) < 2.0) {
            shadow = pointShadow(fragPos);
        }

        float NdotL = max(dot(N, L), 0.0);
        vec3 H = normalize(L + V);
        float spec = NdotL > 0.0 ? pow(max(dot(N, H), 0.0), 32.0) * specular * 0.3 : 0.0;

        vec3 radiance = lightColor[i] * lightStrength[i] * spot * attenuation * shadow;
        result += (diffuse * NdotL + vec3(spec)) * radiance;
    }

    // Reinhard tone mapping keeps strong lights on the white placeholder art from burning out.
    fragColor = vec4(result / (result + vec3(1.0)), 1.0);
}
