package renderer.glengine;

import java.nio.FloatBuffer;

import renderer.Pool;

/**
 * A 4x4 float matrix for column vectors: mRC is row R, column C, and m03, m13, m23 hold the
 * translation. A new matrix is the identity.
 */
public class Matrix4f {

	public float m00 = 1, m01, m02, m03,
			m10, m11 = 1, m12, m13,
			m20, m21, m22 = 1, m23,
			m30, m31, m32, m33 = 1;

	/**
	 * Matrices handed out here are reused after POOL.reset(), so they must not be kept longer.
	 */
	public static final Matrix4fPool POOL = new Matrix4fPool();

	public static Matrix4f scale(float x, float y, float z) {
		Matrix4f m = new Matrix4f();
		m.m00 = x;
		m.m11 = y;
		m.m22 = z;
		return m;
	}

	public static Matrix4f translate(float x, float y, float z) {
		Matrix4f m = new Matrix4f();
		m.m03 = x;
		m.m13 = y;
		m.m23 = z;
		return m;
	}

	/**
	 * Right-handed rotation about the axis (x, y, z), which need not be normalised: counter-clockwise
	 * when the axis points at the viewer, as glRotate.
	 */
	public static Matrix4f rotate(float degrees, float x, float y, float z) {
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		x /= length;
		y /= length;
		z /= length;
		float c = (float) Math.cos(Math.toRadians(degrees));
		float s = (float) Math.sin(Math.toRadians(degrees));
		float t = 1 - c;
		Matrix4f m = new Matrix4f();
		m.m00 = t * x * x + c;
		m.m01 = t * x * y - s * z;
		m.m02 = t * x * z + s * y;
		m.m10 = t * x * y + s * z;
		m.m11 = t * y * y + c;
		m.m12 = t * y * z - s * x;
		m.m20 = t * x * z - s * y;
		m.m21 = t * y * z + s * x;
		m.m22 = t * z * z + c;
		return m;
	}

	/**
	 * As gluPerspective: fovDegrees is the vertical field of view and depth maps to -1..1 in clip
	 * space.
	 */
	public static Matrix4f perspective(float fovDegrees, float aspect, float near, float far) {
		float f = (float) (1 / Math.tan(Math.toRadians(fovDegrees) / 2));
		Matrix4f m = new Matrix4f();
		m.m00 = f / aspect;
		m.m11 = f;
		m.m22 = (far + near) / (near - far);
		m.m23 = 2 * far * near / (near - far);
		m.m32 = -1;
		m.m33 = 0;
		return m;
	}

	/**
	 * As glOrtho. A top smaller than bottom makes y grow downwards.
	 */
	public static Matrix4f orthographic(float left, float right, float bottom, float top, float near, float far) {
		Matrix4f m = new Matrix4f();
		m.m00 = 2 / (right - left);
		m.m11 = 2 / (top - bottom);
		m.m22 = -2 / (far - near);
		m.m03 = -(right + left) / (right - left);
		m.m13 = -(top + bottom) / (top - bottom);
		m.m23 = -(far + near) / (far - near);
		return m;
	}

	/**
	 * As gluLookAt: a view matrix with the eye at the origin looking down -z towards centre.
	 */
	public static Matrix4f lookAt(Vector3f eye, Vector3f centre, Vector3f up) {
		// f is the normalised view direction, s = f x up normalised, u = s x f.
		float fx = centre.x - eye.x, fy = centre.y - eye.y, fz = centre.z - eye.z;
		float fLength = (float) Math.sqrt(fx * fx + fy * fy + fz * fz);
		fx /= fLength;
		fy /= fLength;
		fz /= fLength;
		float sx = fy * up.z - fz * up.y, sy = fz * up.x - fx * up.z, sz = fx * up.y - fy * up.x;
		float sLength = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
		sx /= sLength;
		sy /= sLength;
		sz /= sLength;
		float ux = sy * fz - sz * fy, uy = sz * fx - sx * fz, uz = sx * fy - sy * fx;
		Matrix4f m = new Matrix4f();
		m.m00 = sx;
		m.m01 = sy;
		m.m02 = sz;
		m.m03 = -(sx * eye.x + sy * eye.y + sz * eye.z);
		m.m10 = ux;
		m.m11 = uy;
		m.m12 = uz;
		m.m13 = -(ux * eye.x + uy * eye.y + uz * eye.z);
		m.m20 = -fx;
		m.m21 = -fy;
		m.m22 = -fz;
		m.m23 = fx * eye.x + fy * eye.y + fz * eye.z;
		return m;
	}

	/**
	 * Scales by 0.5 then translates by 0.5, mapping clip space -1..1 to texture space 0..1.
	 */
	public static Matrix4f bias() {
		return translate(0.5f, 0.5f, 0.5f).multiply(scale(0.5f, 0.5f, 0.5f));
	}

	/**
	 * this * other as a new matrix, so other is applied to a vector first.
	 */
	public Matrix4f multiply(Matrix4f o) {
		Matrix4f r = new Matrix4f();
		r.m00 = m00 * o.m00 + m01 * o.m10 + m02 * o.m20 + m03 * o.m30;
		r.m01 = m00 * o.m01 + m01 * o.m11 + m02 * o.m21 + m03 * o.m31;
		r.m02 = m00 * o.m02 + m01 * o.m12 + m02 * o.m22 + m03 * o.m32;
		r.m03 = m00 * o.m03 + m01 * o.m13 + m02 * o.m23 + m03 * o.m33;
		r.m10 = m10 * o.m00 + m11 * o.m10 + m12 * o.m20 + m13 * o.m30;
		r.m11 = m10 * o.m01 + m11 * o.m11 + m12 * o.m21 + m13 * o.m31;
		r.m12 = m10 * o.m02 + m11 * o.m12 + m12 * o.m22 + m13 * o.m32;
		r.m13 = m10 * o.m03 + m11 * o.m13 + m12 * o.m23 + m13 * o.m33;
		r.m20 = m20 * o.m00 + m21 * o.m10 + m22 * o.m20 + m23 * o.m30;
		r.m21 = m20 * o.m01 + m21 * o.m11 + m22 * o.m21 + m23 * o.m31;
		r.m22 = m20 * o.m02 + m21 * o.m12 + m22 * o.m22 + m23 * o.m32;
		r.m23 = m20 * o.m03 + m21 * o.m13 + m22 * o.m23 + m23 * o.m33;
		r.m30 = m30 * o.m00 + m31 * o.m10 + m32 * o.m20 + m33 * o.m30;
		r.m31 = m30 * o.m01 + m31 * o.m11 + m32 * o.m21 + m33 * o.m31;
		r.m32 = m30 * o.m02 + m31 * o.m12 + m32 * o.m22 + m33 * o.m32;
		r.m33 = m30 * o.m03 + m31 * o.m13 + m32 * o.m23 + m33 * o.m33;
		return r;
	}

	/**
	 * Copies all sixteen elements of m into this matrix.
	 */
	public void set(Matrix4f m) {
		m00 = m.m00; m01 = m.m01; m02 = m.m02; m03 = m.m03;
		m10 = m.m10; m11 = m.m11; m12 = m.m12; m13 = m.m13;
		m20 = m.m20; m21 = m.m21; m22 = m.m22; m23 = m.m23;
		m30 = m.m30; m31 = m.m31; m32 = m.m32; m33 = m.m33;
	}

	/**
	 * Clears buffer, writes the matrix column by column and flips it, ready for
	 * glUniformMatrix4fv(location, false, buffer).
	 */
	public void setBuffer(FloatBuffer buffer) {
		buffer.clear();
		buffer.put(m00).put(m10).put(m20).put(m30);
		buffer.put(m01).put(m11).put(m21).put(m31);
		buffer.put(m02).put(m12).put(m22).put(m32);
		buffer.put(m03).put(m13).put(m23).put(m33);
		buffer.flip();
	}

	public static class Matrix4fPool extends Pool<Matrix4f> {

		private static final Matrix4f IDENTITY = new Matrix4f();

		/**
		 * A pooled copy of matrix.
		 */
		public Matrix4f next(Matrix4f matrix) {
			Matrix4f m = next();
			m.set(matrix);
			return m;
		}

		@Override
		protected Matrix4f newElement() {
			return new Matrix4f();
		}

		@Override
		protected void resetElement(Matrix4f element) {
			element.set(IDENTITY);
		}
	}

	/**
	 * Builds a matrix from successive transforms, starting at the identity. add, addTranslate and
	 * addRotate apply the new transform after what is there (M = T * M); the Right variants apply
	 * it before, in the local frame built so far (M = M * T).
	 */
	public static class Pipeline {

		private Matrix4f matrix = new Matrix4f();

		public void add(Matrix4f m) {
			matrix = m.multiply(matrix);
		}

		public void addTranslate(float x, float y, float z) {
			add(translate(x, y, z));
		}

		public void addRotate(float degrees, float x, float y, float z) {
			add(rotate(degrees, x, y, z));
		}

		public void addTranslateRight(float x, float y, float z) {
			matrix = matrix.multiply(translate(x, y, z));
		}

		public void addRotateRight(float degrees, float x, float y, float z) {
			matrix = matrix.multiply(rotate(degrees, x, y, z));
		}

		public Matrix4f getMatrix() {
			return matrix;
		}

		public Pipeline copy() {
			Pipeline p = new Pipeline();
			p.matrix.set(matrix);
			return p;
		}
	}
}
