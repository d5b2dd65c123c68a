package renderer.glengine;

import renderer.Pool;

/**
 * A float vector for positions and colours handed to the renderer.
 */
public class Vector3f {

	public float x, y, z;

	/**
	 * Vectors handed out here are reused after POOL.reset(), so they must not be kept longer.
	 */
	public static final Vector3fPool POOL = new Vector3fPool();

	public Vector3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * this + v as a new vector.
	 */
	public Vector3f add(Vector3f v) {
		return new Vector3f(x + v.x, y + v.y, z + v.z);
	}

	public static class Vector3fPool extends Pool<Vector3f> {

		public Vector3f next(float x, float y, float z) {
			Vector3f v = next();
			v.x = x;
			v.y = y;
			v.z = z;
			return v;
		}

		@Override
		protected Vector3f newElement() {
			return new Vector3f(0, 0, 0);
		}

		@Override
		protected void resetElement(Vector3f element) {
			element.x = 0;
			element.y = 0;
			element.z = 0;
		}
	}
}
