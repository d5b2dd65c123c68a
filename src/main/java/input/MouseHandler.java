/*
 * Keeps the latest GLFW cursor position in static fields, and prevx and prevy hold the position
 * from the callback before.
 */
package input;

import org.lwjgl.glfw.GLFWCursorPosCallback;

public class MouseHandler extends GLFWCursorPosCallback {

	public static double x;
	public static double y;
	
	public static double prevx;
	public static double prevy;

	@Override
	public void invoke(long window, double x, double y) {
		prevx = MouseHandler.x;
		prevy = MouseHandler.y;
		
		MouseHandler.x = x;
		MouseHandler.y = y;
	}

}
