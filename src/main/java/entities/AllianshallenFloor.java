/*
 * A floor entity that Allianshallen places at the hall's pos and rot; it passes null as the second
 * mesh and true as the flag.
 */
package entities;

import game.Game;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class AllianshallenFloor extends Entity {

	public AllianshallenFloor(Physics physics, Vector3f pos, Vector3f rot, Game game) {
		super(physics, pos, rot, ResourceHandler.allianshallenFloor, null, true, ResourceHandler.allianshallenFloorTexture, 0.0, 1.0f);
	}
	
}
