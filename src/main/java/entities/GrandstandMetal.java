/*
 * Static metal grandstand scenery: weight 0 gives an immovable body whose own mesh serves for
 * drawing and collision, with the scratch texture.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class GrandstandMetal extends Entity {
    public GrandstandMetal(Physics physics, Vector3f pos, Vector3f rot) {
        super(physics, pos, rot, ResourceHandler.grandStandMetal,
                ResourceHandler.grandStandMetal, false, ResourceHandler.scratch,
                0, 1.0f);
    }
}
