/*
 * Light held at a fixed position with constant color and strength; it is never removed and keeps
 * the base-class defaults for direction, exponent and the volumetric flag.
 */
package lights;

import game.Game;
import game.Vec3;

public class PositionLight extends Light {
	
	private Vec3 pos;
	private Vec3 color;
	private float strength;

	public PositionLight(Vec3 pos, Vec3 color, float strength) {
		this.strength = strength;
		this.color = color;
		this.pos = pos;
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
		return strength;
	}

	@Override
	public boolean shallBeRemoved(Game game) {
		return false;
	}

}
