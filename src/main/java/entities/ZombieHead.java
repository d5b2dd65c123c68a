/*
 * A prop entity that can be picked up, deals 30 throw damage and uses the shorter Entity
 * constructor with the zombieHead mesh and texture.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class ZombieHead extends Entity {
    public ZombieHead(Physics physics, Vector3f pos, Vector3f rot) {
        super(physics, pos, rot, ResourceHandler.zombieHead, null, true, ResourceHandler.zombieHeadTexture, 1);
        throwDamage = 30;
    }

    @Override
    public boolean canBePickedUp() {
        return true;
    }
}
