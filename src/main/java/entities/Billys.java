/*
 * An item that can be picked up; using it plays an eating sound, gives the player 20 health and 10
 * score, and returns true. Throwing it sets inThrow, and a following collision with an Enemy
 * switches that enemy to PHYSICS and pushes it along the item's flight.
 */
package entities;

import game.Enemy;
import game.Game;
import game.Player;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Billys extends Entity {

	public boolean inThrow = false;
	
	public Billys(Physics physics, Vector3f pos, Vector3f rot) {
		this(physics, pos, rot, -1);
	}
	
	public Billys(Physics physics, Vector3f pos, Vector3f rot, int spawnIndex) {
		super(physics, pos, rot, ResourceHandler.billys, null, true, ResourceHandler.billysTexture, 1.0, 2.0f, 6.0f);
		throwDamage = 20;
		super.spawnIndex = spawnIndex;
	}
	
	@Override
	public boolean canBePickedUp() {
		return true;
	}
	
	@Override
	public boolean use(Game game, Physics.CustomClosestRayResultCallback c) {
		game.sound.play(game.sound.EATING);
		game.player.giveHealth(20.0);
		game.player.addScore(10);
		return true;
	}
 
	@Override
	public void throwItem(Player player) {
		super.throwItem(player);
		inThrow = true;
	}
	
	@Override
	public void collidedWith(Entity entity) {
		if(entity instanceof Enemy && inThrow) {
			Enemy e = (Enemy)entity;
			e.state = Enemy.State.PHYSICS;
			Vector3f lin = new Vector3f();
			body.getLinearVelocity(lin);
			// The velocity is normalized and scaled, so the impulse is always 50 whatever the
			// throw speed. It is applied at the offset from this item's centre to the enemy's
			// centre, and activate wakes the body so the impulse acts.
			lin.normalize();
			lin.scale(50.0f);
			Vector3f cen = getCenter();
			Vector3f epos =  e.getCenter();
			Vector3f rel = new Vector3f(epos.x-cen.x, epos.y-cen.y, epos.z-cen.z);
			e.getBody().applyImpulse(lin, rel);
			e.getBody().activate();
		}
		// inThrow is cleared on any collision, so only the first thing hit after a throw can be
		// pushed.
		inThrow = false;
	}
	
	
}
