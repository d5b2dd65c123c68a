/*
 * A computer that can be picked up; Allianshallen places four in each desk group, at y 0.55.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Computer extends Entity {

	public Computer(Physics physics, Vector3f pos, Vector3f rot) {
		super(physics, pos, rot, ResourceHandler.computer, null, true, ResourceHandler.computerTexture, 3.0, 0.33f);
	}
	
	@Override
	public boolean canBePickedUp() {
		return true;
	}
	
}
