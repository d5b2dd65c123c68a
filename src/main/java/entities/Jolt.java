/*
 * Drinkable can item: use plays a sound, sets the player's jolt timer to DURATION and adds 20
 * score. Throwing it sets inThrow, and the next collision of any kind clears it, so only the first
 * contact after a throw can hurt an Enemy.
 */
package entities;

import game.Enemy;
import game.Game;
import game.Player;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Jolt extends Entity {

	public boolean inThrow = false;
	public static int DURATION = 10 * 60;

	public Jolt(Physics physics, Vector3f pos, Vector3f rot) {
		this(physics, pos, rot, -1);
	}

	public Jolt(Physics physics, Vector3f pos, Vector3f rot, int spawnIndex) {
		super(physics, pos, rot, ResourceHandler.jolt, null, true,
				ResourceHandler.joltTexture, 2.0, 2.0f);
		throwDamage = 34;
		this.spawnIndex = spawnIndex;
	}

	public boolean canBePickedUp() {
		return true;
	}

	public boolean use(Game game, Physics.CustomClosestRayResultCallback c) {
		game.sound.play(game.sound.CAN);
		game.player.joltTimer = DURATION;
		game.player.addScore(20);
		return true;
	}

	public void throwItem(Player player) {
		super.throwItem(player);
		inThrow = true;
	}

	public void collidedWith(Entity entity) {
		// The enemy is switched to PHYSICS state and given an impulse of 50 along the can's
		// direction of travel, applied at the can-to-enemy offset, and then it loses throwDamage
		// (34) hit points.
		if (entity instanceof Enemy && inThrow) {
			Enemy e = ((Enemy) entity);
			e.state = Enemy.State.PHYSICS;
			Vector3f lin = new Vector3f();
			body.getLinearVelocity(lin);
			lin.normalize();
			lin.scale(50);
			Vector3f cen = getCenter();
			Vector3f epos = e.getCenter();
			Vector3f rel = new Vector3f(epos.x - cen.x, epos.y - cen.y, epos.z
					- cen.z);
			e.getBody().applyImpulse(lin, rel);
			e.getBody().activate();
			e.hp -= throwDamage;
		}
		inThrow = false;
	}
}
