/*
 * Keyboard that can be picked up, with a box body of weight 1 at 0.13 scale whose y half extent is
 * stretched 8 times.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Keyboard extends Entity {
	public Keyboard(Physics physics, Vector3f pos, Vector3f rot) {
		super(physics, pos, rot, ResourceHandler.keyboard, null, true,
				ResourceHandler.keyboardTexture, 1, 0.13f, 8);
	}

	public boolean canBePickedUp() {
		return true;
	}
}
