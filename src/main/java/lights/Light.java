/*
 * Abstract light: subclasses supply color, position, strength and the removal test; the defaults
 * are an upward direction, an exponent of 5 and a volumetric flag set on.
 */
package lights;

import game.Game;
import game.Vec3;

public abstract class Light {

	public abstract Vec3 getColor();

	public abstract Vec3 getPosition();

	public abstract float getStrength();
	
	public float getLightDirPow() {
		return 5;
	}

	public abstract boolean shallBeRemoved(Game game);

	public boolean volumetric() {
		return true;
	}

	public Vec3 getDir() {
		return new Vec3(0, 1, 0);
	}
}
