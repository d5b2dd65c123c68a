/*
 * Builds a kiosk area. Its own mesh is the kiosk ceiling, and floor and wall entities are added
 * with the same rot at the same point, 0.2 up and 0.15 along z from pos. Tables, a Jolt and chairs
 * are then placed around a reference point (cx, cz) at x+11 and z-21 from pos. Their y values and
 * rotations are fixed and ignore pos.y and rot.
 */
package entities;

import game.Game;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class AllianshallenKiosk extends Entity {

	public AllianshallenKiosk(Physics physics, Vector3f pos, Vector3f rot, Game game) {
		
		// The floor and walls repeat this exact offset, so all three meshes line up; changing one
		// offset alone would misalign them.
		super(physics, new Vector3f(pos.x, pos.y+0.2f, pos.z+0.15f), rot, ResourceHandler.kioskCeiling,
				ResourceHandler.kioskCeiling, false, ResourceHandler.allianshallenCeilingTexture, 0.0, 1.0f);
		
		game.entities.add(new Entity(physics, new Vector3f(pos.x, pos.y+0.2f, pos.z+0.15f), rot, ResourceHandler.kioskFloor, 
				ResourceHandler.kioskFloor, false, ResourceHandler.kioskFloorTexture, 0.0, 1.0f));
		
		game.entities.add(new Entity(physics, new Vector3f(pos.x, pos.y+0.2f, pos.z+0.15f), rot, ResourceHandler.kioskWalls, 
				ResourceHandler.kioskWalls, false, ResourceHandler.kioskWallsTexture, 0.0, 1.0f));
		
		// Example: a pos of (10, 0, 30) gives cx 21 and cz 9, so the first table sits at (19.7,
		// 0.3, 2.5).
		float cx = pos.x + 11.0f;
		float cz = pos.z - 21.0f;
		
		game.entities.add(new Table(physics, new Vector3f(cx-1.3f, 0.3f, cz-6.5f), 
				new Vector3f(0, (float)Math.toRadians(0), 0)));
		
		game.entities.add(new Table(physics, new Vector3f(cx-3.7f, 0.3f, cz-6.5f), 
				new Vector3f(0, (float)Math.toRadians(0), 0)));
		
		game.entities.add(new Table(physics, new Vector3f(cx-5.2f, 0.3f, cz-5.6f), 
				new Vector3f(0, (float)Math.toRadians(90), 0)));
		
		// The Jolt shares the third table's x, z and rotation, at y 1.2 instead of the table's
		// 0.3.
		game.entities.add(new Jolt(physics, new Vector3f(cx-5.2f, 1.2f, cz-5.6f),
				new Vector3f(0, (float)Math.toRadians(90), 0)));
		
		game.entities.add(new Table(physics, new Vector3f(cx-4.5f, 0.3f, cz-1.0f), 
				new Vector3f(0, (float)Math.toRadians(90), 0)));
		
		game.entities.add(new Table(physics, new Vector3f(cx+2.0f, 0.3f, cz-4.6f),
				new Vector3f(0, (float)Math.toRadians(90), 0)));
		
		game.entities.add(new Table(physics, new Vector3f(cx+2.0f, 0.3f, cz-0.3f),
				new Vector3f(0, (float)Math.toRadians(90), 0)));
		
		// Four chairs stand in facing pairs, at cx+1.4 turned 90 degrees and at cx+2.6 turned -90
		// degrees, at z cz+0.3 and cz-0.7, either side of the table at cx+2.0.
		game.entities.add(new Chair(physics, new Vector3f(cx+1.4f, 0.3f, cz+0.3f), 
				new Vector3f(0, (float)Math.toRadians(90), 0)));
		
		game.entities.add(new Chair(physics, new Vector3f(cx+1.4f, 0.3f, cz-0.7f), 
				new Vector3f(0, (float)Math.toRadians(90), 0)));
		
		game.entities.add(new Chair(physics, new Vector3f(cx+2.6f, 0.3f, cz+0.3f), 
				new Vector3f(0, (float)Math.toRadians(-90), 0)));
		
		game.entities.add(new Chair(physics, new Vector3f(cx+2.6f, 0.3f, cz-0.7f), 
				new Vector3f(0, (float)Math.toRadians(-90), 0)));

		// f repeats the same four chairs shifted 4.4 back in z, near the table at cz-4.6.
		float f = 4.4f;
		
		game.entities.add(new Chair(physics, new Vector3f(cx+1.4f, 0.3f, cz+0.3f-f), 
				new Vector3f(0, (float)Math.toRadians(90), 0)));
		
		game.entities.add(new Chair(physics, new Vector3f(cx+1.4f, 0.3f, cz-0.7f-f), 
				new Vector3f(0, (float)Math.toRadians(90), 0)));
		
		game.entities.add(new Chair(physics, new Vector3f(cx+2.6f, 0.3f, cz+0.3f-f), 
				new Vector3f(0, (float)Math.toRadians(-90), 0)));
		
		game.entities.add(new Chair(physics, new Vector3f(cx+2.6f, 0.3f, cz-0.7f-f), 
				new Vector3f(0, (float)Math.toRadians(-90), 0)));
		
	}
	
	
}
