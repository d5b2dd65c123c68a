/*
 * A gun entity that can be picked up, whose firing is gated by the reloadTime counter. update
 * decrements the counter, useDown fires only once it is zero or below, and use resets it to
 * RELOAD_TIME. A shot with ammo left calls onHit on the entity in the ray result, takes damage
 * from an Enemy's hp, plays a sound, spends one round and adds a short light. renderInHand shows a
 * muzzle flash just after a shot and always draws the ammo count.
 */
package entities;

import game.Enemy;
import game.Game;
import game.Vec3;

import javax.vecmath.Vector3f;

import lights.DecayingLight;

import physics.Physics;

import renderer.ResourceHandler;
import renderer.glengine.Matrix4f;
import renderer.glengine.MeshBatch;
import renderer.glengine.Window;

public class AK47 extends Entity {

	private double damage = 20.0;
	private int ammo = 30; 
	/**
	 * Starting at -1 lets the first useDown fire without waiting.
	 */
	private int reloadTime = -1;
	Game game;
	
	public AK47(Physics physics, Vector3f pos, Vector3f rot, Game game) {
		this(physics, pos, rot, game, -1);
	}
	
	public AK47(Physics physics, Vector3f pos, Vector3f rot, Game game, int spawnIndex) {
		super(physics, pos, rot, ResourceHandler.ak2, null, true, ResourceHandler.akTexture, 2.0, 0.8f);
		this.game = game;
		throwDamage = 34.0;
		super.spawnIndex = spawnIndex;
	}
	
	@Override
	public boolean canBePickedUp() {
		return true;
	}
	
	@Override
	public void pickUp(Game game) {
		super.pickUp(game);
		game.sound.play(game.sound.CHAMBERING);
	}
	
	private final int RELOAD_TIME = 6;
	
	@Override
	public boolean use(Game game, Physics.CustomClosestRayResultCallback c) {
		// The counter is reset before the ammo check, so an empty gun still waits 6 updates; with
		// no ammo nothing else happens.
		reloadTime = RELOAD_TIME;
		if(ammo <= 0) {
			return false;
		}
		// onHit runs for any hit entity, but only an Enemy loses hp, 20 per shot.
		if(c.e != null) {
			c.e.onHit(game);
			
			if(c.e instanceof Enemy) {
				Enemy e = (Enemy)c.e;
				e.hp -= damage;
			}
		}
		game.sound.play(game.sound.AK);
		--ammo;
		light();
		return false;
	}
	
	private void light() {
		Vec3 v = game.player.pos.subtract(new Vec3(getCenter()));
		v.multiply(2);
		// This anonymous light returns zero directional power, a zero direction and false for
		// volumetric, unlike the plain DecayingLight that Explosion adds.
		game.lights.add(new DecayingLight(new Vec3(game.player.pos.x+v.x, game.player.pos.y+v.y, game.player.pos.z+v.z), new Vec3(1, 0.5, 0.1), 1f, 200) {
			
			@Override
			public float getLightDirPow() {
				return 0.0f;
			}
			
			@Override
			public Vec3 getDir() {
				return new Vec3(0, 0, 0);
			}
			
			@Override
			public boolean volumetric() {
				return false;
			}
			
		});
	}
	
	@Override
	public void useDown(Game game, Physics.CustomClosestRayResultCallback c) {
		// Example with one update per tick: after a shot the counter goes 6, 5 and so on down to
		// 0, so holding the trigger fires once every 6 updates.
		if(reloadTime <= 0) {
			use(game, c);
			reloadTime = RELOAD_TIME;
		}
	}
	
	@Override
	public void update() {
		--reloadTime;
	}
	
	@Override
	public void renderInHand(MeshBatch mb, boolean leftHand) {
		// muzzle flash during the first ticks after a shot
		if(reloadTime >= RELOAD_TIME-2 && ammo > 0) {
			// angle shifts the flash sideways for each hand. The pitch is divided by 4 and offset
			// by 0.1 to aim the direction, which is normalized and set 2.5 units from the player.
			float angle = 0;
			if(leftHand)
				angle = 0.2f;
			else
				angle = -0.25f;
			Vec3 l = new Vec3(0, 0, 0);
			float offset = 0.1f;
			float divisor = 4.0f;
			l.x = Math.cos(-game.player.headingUpDownRad/divisor+offset)*Math.sin(game.player.headingRad+angle);
			l.y = Math.sin(-game.player.headingUpDownRad/divisor+offset);
			l.z = Math.cos(-game.player.headingUpDownRad/divisor+offset)*Math.cos(game.player.headingRad+angle);
			l.normalize();
			l.multiply(2.5);
			float x = (float)(game.player.pos.x-l.x);
			float y = (float)(game.player.pos.y-l.y);
			float z = (float)(game.player.pos.z-l.z);

			Matrix4f.Pipeline p = new Matrix4f.Pipeline();
			// A random roll and a random scale from 0.4 to 0.6 on each draw make the flash vary
			// from frame to frame.
			p.add(Matrix4f.rotate((float)(Math.random()*360), 0, 0, 1));
			p.add(Matrix4f.rotate((float)(Math.toDegrees(game.player.headingRad)), 0, 1, 0));
			
			float scale = 0.4f+(float)(Math.random())*0.2f;
			p.add(Matrix4f.scale(scale, scale, scale));
			
			p.addTranslate(x, y, z);
			mb.addTransparent(ResourceHandler.quad, ResourceHandler.muzzleFlash, p.getMatrix(), 
					mb.nextVector3f(1, 1, 1), true, 0.5f, 1.0, new Vec3(x, y, z));
		}
		
		// The ammo text goes at x 20 for the left hand or Window.width-265 for the right, at the
		// same height.
		if(leftHand) {
			mb.addString("AK47 AMMO "+ammo, 
					mb.nextVector3f(20f, Window.height-80, 0), mb.nextVector3f(1, 1, 0.3f), ResourceHandler.ui);
		} else {
			mb.addString("AK47 AMMO "+ammo, 
					mb.nextVector3f(Window.width-265, Window.height-80, 0), mb.nextVector3f(1, 1, 0.3f), ResourceHandler.ui);
		}
	}
	
}
