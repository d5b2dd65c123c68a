package input;

import static org.lwjgl.glfw.GLFW.*;

import java.util.Arrays;

import org.lwjgl.glfw.GLFWKeyCallback;

/**
 * pressed is true only in the frame in which the key went down; down stays true while it is held.
 * update clears the presses at the end of each frame.
 */
public class KeyHandler extends GLFWKeyCallback {

	private static boolean[] down = new boolean[GLFW_KEY_LAST + 1];
	private static boolean[] pressed = new boolean[GLFW_KEY_LAST + 1];

	@Override
	public void invoke(long window, int key, int scancode, int action, int mods) {
		// Unknown keys come as -1 and are ignored.
		if (key < 0 || key > GLFW_KEY_LAST) {
			return;
		}
		if (action == GLFW_PRESS) {
			down[key] = true;
			pressed[key] = true;
		} else if (action == GLFW_RELEASE) {
			down[key] = false;
		}
	}

	public static boolean pressed(int key) {
		return pressed[key];
	}

	public static boolean down(int key) {
		return down[key];
	}

	public static void update() {
		Arrays.fill(pressed, false);
	}

}
