/*
 * A chair that Allianshallen and AllianshallenKiosk place in sets, and whose canBePickedUp returns
 * true.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Chair extends Entity {

	public Chair(Physics physics, Vector3f pos, Vector3f rot) {
		super(physics, pos, rot, ResourceHandler.chair, null, true, ResourceHandler.chairTexture, 5.0, 1.0f);
	}
	
	@Override
	public boolean canBePickedUp() {
		return true;
	}
	
}
