/*
 * Static lamp scenery drawn from its own mesh but colliding through the separate lampCollision
 * mesh.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Lamp extends Entity {
	public Lamp(Physics physics, Vector3f pos, Vector3f rot) {
		super(physics, pos, rot, ResourceHandler.lamp,
				ResourceHandler.lampCollision, false, ResourceHandler.scratch,
				0, 1.0f);
	}
}
