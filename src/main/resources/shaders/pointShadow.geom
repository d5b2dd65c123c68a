#version 330 core
// Point shadow geometry shader: emits each triangle once per cube face, projected with that face's transform.

layout(triangles) in;
layout(triangle_strip, max_vertices = 18) out;

uniform mat4 shadowTransforms[6];

out vec4 worldPos;

void main() {
    for (int face = 0; face < 6; face++) {
        for (int i = 0; i < 3; i++) {
            gl_Layer = face;
            worldPos = gl_in[i].gl_Position;
            gl_Position = shadowTransforms[face] * worldPos;
            EmitVertex();
        }
        EndPrimitive();
    }
}
