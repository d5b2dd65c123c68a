/*
 * Thin wrappers over Math: a uniform random double, and clamping value into [min, max].
 */
package game;

public class MathUtils {

	/**
	 * A value in [0, 1).
	 */
	public static double random() {
		return Math.random();
	}

	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}
}
