/*
 * Checks Matrix4f: Pipeline order (add applies after the matrix built so far, the Right variants
 * before it), the column-major buffer layout, and lookAt with perspective on a point straight
 * ahead.
 */
package renderer.glengine;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.FloatBuffer;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;

class Matrix4fTest {

	@Test
	void pipelineAddsAfterAndRightAddsBefore() {
		Matrix4f.Pipeline p = new Matrix4f.Pipeline();
		p.add(Matrix4f.scale(2, 2, 2));
		// The translation comes after the scale, so it is not scaled: m03 is 1 and m00 is 2.
		p.addTranslate(1, 0, 0);
		Matrix4f m = p.getMatrix();
		// Scaled first, then moved: the origin lands at 1, the unit x at 3.
		assertEquals(1, m.m03, 1e-6);
		assertEquals(2, m.m00, 1e-6);

		Matrix4f.Pipeline copy = p.copy();
		// This translation comes before the scale, so it is doubled: 1×2 + 1 = 3.
		copy.addTranslateRight(1, 0, 0);
		assertEquals(3, copy.getMatrix().m03, 1e-6, "moved before the scale");
		assertEquals(1, p.getMatrix().m03, 1e-6, "the copy is independent");

		// A 90° turn about y maps x to -z. The scale that follows doubles it, so m20 is -2.
		p.addRotateRight(90, 0, 1, 0);
		// Rotating x to -z before the scale.
		assertEquals(-2, p.getMatrix().m20, 1e-5);
	}

	@Test
	void bufferIsColumnMajor() {
		Matrix4f m = Matrix4f.translate(5, 6, 7);
		FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
		m.setBuffer(buffer);
		// In column-major order the translation fills indices 12 to 14.
		assertEquals(5, buffer.get(12));
		assertEquals(6, buffer.get(13));
		assertEquals(7, buffer.get(14));
	}

	@Test
	void lookAtAndPerspectivePutTheCentreAheadOnTheAxis() {
		Matrix4f view = Matrix4f.lookAt(new Vector3f(1, 2, 3), new Vector3f(1, 2, -7), new Vector3f(0, 1, 0));
		// The centre lies 10 along the view's -z.
		assertEquals(-10, view.m22 * -7 + view.m23, 1e-5);
		Matrix4f pv = Matrix4f.perspective(90, 1, 1, 100).multiply(view);
		// w and z are the clip coordinates of the centre. Its depth after division must fall
		// inside (-1, 1), and its x after division must be 0, since it sits on the view axis.
		float w = pv.m32 * -7 + pv.m33;
		float z = pv.m20 * 1 + pv.m21 * 2 + pv.m22 * -7 + pv.m23;
		assertTrue(z / w > -1 && z / w < 1);
		assertEquals(0, (pv.m00 * 1 + pv.m01 * 2 + pv.m02 * -7 + pv.m03) / w, 1e-5);
	}
}
