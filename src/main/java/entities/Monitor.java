/*
 * A prop entity placed at a given position and rotation, using the monitor and computerTexture
 * resources with fixed Entity parameters.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Monitor extends Entity {
    public Monitor(Physics physics, Vector3f pos, Vector3f rot) {
        super(physics, pos, rot, ResourceHandler.monitor, null, true, ResourceHandler.computerTexture, 3, 0.19f);
    }
}
