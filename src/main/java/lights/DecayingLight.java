package lights;

import game.Game;
import game.Vec3;

/**
 * Strength falls linearly from full to zero over millis.
 */
public class DecayingLight extends Light {
	
	private Vec3 color;
	private float strength;
	private Vec3 pos;
	private long start;
	private int millis;

	public DecayingLight(Vec3 pos, Vec3 color, float strength, int millis) {
		this.color = color;
		this.strength = strength;
		this.pos = pos;
		this.millis = millis;
		this.start = System.currentTimeMillis();
	}

	@Override
	public Vec3 getColor() {
		return color;
	}

	@Override
	public Vec3 getPosition() {
		
		return pos;
	}

	@Override
	public float getStrength() {
		// Example: with millis = 1000, after 500 ms t = 0.5 and this returns strength/2. t exceeds
		// 1 once shallBeRemoved turns true, and from then on this returns 0.
		float t = (float) ((System.currentTimeMillis() - start)) / (float) (millis);
		
		return strength * Math.max(0, 1 - t);
	}

	@Override
	public boolean shallBeRemoved(Game game) {
		if (System.currentTimeMillis() - start > millis) {
			return true;
		}
		
		return false;
	}

}
