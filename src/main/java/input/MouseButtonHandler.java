package input;

import static org.lwjgl.glfw.GLFW.*;

import java.util.Arrays;

import org.lwjgl.glfw.GLFWMouseButtonCallback;

/**
 * pressed is true only in the frame in which the button went down; down stays true while it is
 * held. update clears the presses at the end of each frame.
 */
public class MouseButtonHandler extends GLFWMouseButtonCallback {

	private static boolean[] down = new boolean[GLFW_MOUSE_BUTTON_LAST + 1];
	private static boolean[] pressed = new boolean[GLFW_MOUSE_BUTTON_LAST + 1];

	@Override
	public void invoke(long window, int button, int action, int mods) {
		if (action == GLFW_PRESS) {
			down[button] = true;
			pressed[button] = true;
		} else if (action == GLFW_RELEASE) {
			down[button] = false;
		}
	}

	public static boolean pressed(int button) {
		return pressed[button];
	}

	public static boolean down(int button) {
		return down[button];
	}

	public static void update() {
		Arrays.fill(pressed, false);
	}

}
