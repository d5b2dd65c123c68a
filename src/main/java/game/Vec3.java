package game;

import javax.vecmath.Vector3f;

/**
 * A double precision vector. add, multiply and normalize change this vector; subtract and cross
 * return a new one.
 */
public class Vec3 {

	public double x, y, z;

	public Vec3() {
	}

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3(Vector3f v) {
		this(v.x, v.y, v.z);
	}

	@Override
	public Vec3 clone() {
		return new Vec3(x, y, z);
	}

	public void add(Vec3 v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void multiply(double s) {
		x *= s;
		y *= s;
		z *= s;
	}

	/**
	 * A zero vector stays zero.
	 */
	public void normalize() {
		double length = Math.sqrt(x * x + y * y + z * z);
		if (length > 0) {
			multiply(1 / length);
		}
	}

	public Vec3 subtract(Vec3 v) {
		return new Vec3(x - v.x, y - v.y, z - v.z);
	}

	public Vec3 cross(Vec3 v) {
		return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	/**
	 * The distance between the two points.
	 */
	public double lengthDifference(Vec3 v) {
		double dx = x - v.x, dy = y - v.y, dz = z - v.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * from + (to - from) * factor, as a new vector.
	 */
	public static Vec3 interpolateTowards(Vec3 from, Vec3 to, double factor) {
		return new Vec3(from.x + (to.x - from.x) * factor, from.y + (to.y - from.y) * factor,
				from.z + (to.z - from.z) * factor);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
