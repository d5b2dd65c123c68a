/*
 * Adds up GLFW scroll offsets into static totals until update resets both axes to zero.
 */
package input;

import org.lwjgl.glfw.GLFWScrollCallback;

public class ScrollHandler extends GLFWScrollCallback {

	public static double horizontal;
	public static double vertical;

	@Override
	public void invoke(long window, double x, double y) {
		horizontal += x;
		vertical += y;
	}

	public static void update() {
		horizontal = 0;
		vertical = 0;
	}

}
