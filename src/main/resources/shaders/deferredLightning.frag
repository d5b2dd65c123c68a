#version 330 core
// Deferred lighting pass fragment shader: lights the G-buffer with up to 100 spot/omni lights, the player's point shadow, the directional shadow and the volumetric lights' glow.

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

// 1 = lit, 0 = in shadow of the directional shadow map, which holds 1 - depth in depthBiasMVP's
// light space.
float directionalShadow(vec3 fragPos) {
    vec4 coord = depthBiasMVP * vec4(fragPos, 1.0);
    float closest = 1.0 - texture(shadowMap, coord.xy).r;
    return coord.z - 0.002 > closest ? 0.0 : 1.0;
}

// The view ray through this pixel, for where no geometry was drawn. MeshBatch puts
// pointLightPos one unit behind the camera, its heading turned 0.1 rad back, so the camera's
// heading and pitch are read from the two; the field of view is getPV's resting 59 degrees.
vec3 viewRay() {
    vec3 back = cameraPos - pointLightPos;
    float heading = length(back.xz) > 0.0 ? atan(back.x, back.z) + 0.1 : 0.0;
    float pitch = asin(clamp(-back.y, -1.0, 1.0));
    vec3 forward = vec3(-cos(pitch) * sin(heading), sin(pitch), -cos(pitch) * cos(heading));
    vec3 right = vec3(cos(heading), 0.0, -sin(heading));
    vec2 size = vec2(textureSize(gPosition, 0));
    vec2 ndc = (uv * 2.0 - 1.0) * tan(radians(59.0) / 2.0) * vec2(size.x / size.y, 1.0);
    return normalize(forward + ndc.x * right + ndc.y * cross(right, forward));
}

// The integral of 1 / (c * c + s * s)^2 over s, up to a constant.
float scatterIntegral(float s, float c) {
    return s / (2.0 * c * c * (c * c + s * s)) + atan(s / c) / (2.0 * c * c * c);
}

// Light scattered in the air towards the eye along the ray from cameraPos, by the first
// numVolumetricLights lights: the integral of 1 / (1 + r * r)^2 over the ray, r being the
// distance to the light, so the glow stays close around each light.
vec3 glow(vec3 dir, float rayLength) {
    vec3 result = vec3(0.0);
    int count = min(numVolumetricLights, MAX_LIGHTS);
    for (int i = 0; i < count; i++) {
        vec3 toLight = lightPos[i] - cameraPos;
        float along = dot(toLight, dir);
        float c = sqrt(1.0 + dot(toLight, toLight) - along * along);
        float amount = scatterIntegral(rayLength - along, c) - scatterIntegral(-along, c);
        result += lightColor[i] * lightStrength[i] * 0.2 * amount;
    }
    return result;
}

// Reinhard tone mapping keeps strong lights on the white placeholder art from burning out.
vec4 toneMapped(vec3 color) {
    return vec4(color / (color + vec3(1.0)), 1.0);
}

void main() {
    vec4 normalStencil = texture(gNormal, uv);
    vec3 N = normalStencil.xyz;
    if (length(N) < 0.001) {
        // The glow along the view ray to getPV's far plane.
        fragColor = toneMapped(glow(viewRay(), 5000.0));
        return;
    }
    N = normalize(N);

    vec3 fragPos = texture(gPosition, uv).xyz;
    vec4 colorSpec = texture(gColorSpec, uv);
    vec3 diffuse = colorSpec.rgb;
    float specular = colorSpec.a;

    vec3 V = normalize(cameraPos - fragPos);
    // The directional shadow halves the ambient light where the stencil marks a surface that
    // receives shadows.
    float ambient = normalStencil.a > 0.5 ? 0.15 * (0.5 + 0.5 * directionalShadow(fragPos)) : 0.15;
    vec3 result = ambient * diffuse + glow(-V, distance(cameraPos, fragPos));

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

        // The point shadow falls only where the stencil marks a surface that receives shadows.
        float shadow = 1.0;
        if (normalStencil.a > 0.5 && distance(lightPos[i], pointLightPos) < 2.0) {
            shadow = pointShadow(fragPos);
        }

        float NdotL = max(dot(N, L), 0.0);
        vec3 H = normalize(L + V);
        float spec = NdotL > 0.0 ? pow(max(dot(N, H), 0.0), 32.0) * specular * 0.3 : 0.0;

        vec3 radiance = lightColor[i] * lightStrength[i] * spot * attenuation * shadow;
        result += (diffuse * NdotL + vec3(spec)) * radiance;
    }

    fragColor = toneMapped(result);
}
