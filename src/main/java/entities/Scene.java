/*
 * A prop entity that passes ResourceHandler.scene in two Entity slots, together with false, the
 * scratch texture and the constants 0 and 1.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Scene extends Entity {
    public Scene(Physics physics, Vector3f pos, Vector3f rot) {
        super(physics, pos, rot, ResourceHandler.scene, ResourceHandler.scene, false, ResourceHandler.scratch, 0, 1);
    }
}
