/*
 * Checks that a key press is "pressed" only until the next update but stays "down" until released,
 * and that mouse buttons follow the same rule; the handlers are fed raw GLFW callback calls
 * directly.
 */
package input;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import org.junit.jupiter.api.Test;

class KeyHandlerTest {

	@Test
	void pressedLastsOneFrameAndDownUntilRelease() {
		KeyHandler keys = new KeyHandler();
		keys.invoke(0, GLFW_KEY_W, 0, GLFW_PRESS, 0);
		assertTrue(KeyHandler.pressed(GLFW_KEY_W));
		assertTrue(KeyHandler.down(GLFW_KEY_W));
		// update ends the frame and clears pressed but not down. A later REPEAT does not count as
		// a new press.
		KeyHandler.update();
		keys.invoke(0, GLFW_KEY_W, 0, GLFW_REPEAT, 0);
		assertFalse(KeyHandler.pressed(GLFW_KEY_W), "a held key is pressed once");
		assertTrue(KeyHandler.down(GLFW_KEY_W));
		keys.invoke(0, GLFW_KEY_W, 0, GLFW_RELEASE, 0);
		assertFalse(KeyHandler.down(GLFW_KEY_W));
		// An unknown key code is fed in as a press, and the test passes only if the handler does
		// not throw.
		keys.invoke(0, GLFW_KEY_UNKNOWN, 0, GLFW_PRESS, 0);

		MouseButtonHandler buttons = new MouseButtonHandler();
		buttons.invoke(0, GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS, 0);
		// A mouse press seen before update is still down afterwards but no longer pressed.
		MouseButtonHandler.update();
		assertFalse(MouseButtonHandler.pressed(GLFW_MOUSE_BUTTON_LEFT));
		assertTrue(MouseButtonHandler.down(GLFW_MOUSE_BUTTON_LEFT));
	}
}
