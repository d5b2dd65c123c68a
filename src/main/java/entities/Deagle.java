/*
 * Pistol item that can be picked up, fired and thrown. use spends one of seven rounds, passes the
 * ray's hit to that entity's onHit, takes 40 hit points from an Enemy and adds a short-lived flash
 * light. use also resets reloadTime, which update counts down each tick and renderInHand reads to
 * draw the muzzle flash only just after a shot, beside the ammo readout.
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

public class Deagle extends Entity {

	private double damage = 40;
	private int ammo = 7;
	Game game;
	int reloadTime;

	public Deagle(Physics physics, Vector3f pos, Vector3f rot, Game game) {
		this(physics, pos, rot, game, -1);
	}

	/**
	 * Spawn index -1 means the pistol is not tied to an item spawn slot; Entity.pickUp frees a
	 * slot only for other values.
	 */
	public Deagle(Physics physics, Vector3f pos, Vector3f rot, Game game,
			int itemSpawnIndex) {
		super(physics, pos, rot, ResourceHandler.deagle, null, true,
				ResourceHandler.deagleTexture, 2.0, 0.2f);
		this.game = game;
		throwDamage = 34;
		spawnIndex = itemSpawnIndex;
	}

	public boolean canBePickedUp() {
		return true;
	}

	public void useDown(Game game, Physics.CustomClosestRayResultCallback c) {

	}

	public void pickUp(Game game) {
		super.pickUp(game);
		game.sound.play(game.sound.CHAMBERING);
	}

	public boolean use(Game game, Physics.CustomClosestRayResultCallback c) {
		// An empty gun returns before any sound, hit or ammo change.
		if (ammo <= 0)
			return false;
		if (c.e != null) {
			c.e.onHit(game);
			if (c.e instanceof Enemy) {
				Enemy e = (Enemy) c.e;
				e.hp -= damage;
			}
		}
		game.sound.play(game.sound.DEAGLE);
		ammo--;
		// Setting zero here and decrementing in update keeps renderInHand's reloadTime > -2 test
		// true for two values, 0 then -1; at -2 the flash is hidden.
		reloadTime = 0;
		light();
		return false;
	}

	private void light() {
		// The light goes at player.pos + 2 * (player.pos - gun centre): player at (0,0,0) and gun
		// at (0,0,-1) give a light at (0,0,2).
		Vec3 v = game.player.pos.subtract(new Vec3(getCenter()));
		v.multiply(2);
		game.lights.add(new DecayingLight(new Vec3(game.player.pos.x + v.x,
				game.player.pos.y + v.y, game.player.pos.z + v.z), new Vec3(
				1.0, 0.5, 0.1), 1.0f, 200) {
			@Override
			public float getLightDirPow() {
				return 0;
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

	public void update() {
		reloadTime -= 1;
	}

	public void renderInHand(MeshBatch mb, boolean leftHand) {
		// Because of the ammo > 0 test, the shot that empties the gun draws no flash.
		if (ammo > 0 && reloadTime > -2) {
			float angle;
			if (leftHand)
				angle = 0.2f;
			else
				angle = -0.25f;
			// Pitch is divided by 4 and raised by 0.1, and yaw is shifted 0.2 for the left hand or
			// -0.25 for the right; the flash ends 0.8 units from the player along -dir.
			Vec3 dir = new Vec3(0, 0, 0);
			float offset = 0.1f, divisor = 4.0f;
			dir.x = Math.cos(-game.player.headingUpDownRad / divisor + offset)
					* Math.sin(game.player.headingRad + angle);
			dir.y = Math.sin(-game.player.headingUpDownRad / divisor + offset);
			dir.z = Math.cos(-game.player.headingUpDownRad / divisor + offset)
					* Math.cos(game.player.headingRad + angle);
			dir.normalize();
			dir.multiply(0.8);
			float x, y, z;
			x = (float) (game.player.pos.x - dir.x);
			y = (float) (game.player.pos.y - dir.y);
			z = (float) (game.player.pos.z - dir.z);
			Matrix4f.Pipeline pipeline = new Matrix4f.Pipeline();
			// A random roll about z and a random scale from 0.3 to 0.4 vary the flash quad each
			// frame.
			pipeline.add(Matrix4f.rotate((float) (Math.random() * 360.0), 0, 0,
					1));
			pipeline.add(Matrix4f.rotate(
					(float) Math.toDegrees(game.player.headingRad), 0, 1, 0));
			float scale = 0.3f + (float) Math.random() * 0.1f;
			pipeline.add(Matrix4f.scale(scale, scale, scale));
			pipeline.addTranslate(x, y, z);
			mb.addTransparent(ResourceHandler.quad,
					ResourceHandler.muzzleFlash, pipeline.getMatrix(),
					mb.nextVector3f(1, 1, 1), true, 0.5f, 1,
					new Vec3(x, y, z));
		}
		// Ammo text goes 20 pixels from the left edge for the left hand and 265 from the right
		// edge otherwise, 80 below the window height.
		if (leftHand)
			mb.addString("Deagle AMMO " + ammo, mb.nextVector3f(20,
					Window.height - 80, 0),
					mb.nextVector3f(1.0f, 1.0f, 0.3f), ResourceHandler.ui);
		else
			mb.addString("Deagle AMMO " + ammo, mb.nextVector3f(Window.width
					- 265, Window.height - 80, 0), mb.nextVector3f(1.0f, 1.0f,
					0.3f), ResourceHandler.ui);
	}
}
