/*
 * Gathers characters from the GLFW char callback into a static string, which update clears, so
 * each read returns only the text typed since then.
 */
package input;

import org.lwjgl.glfw.GLFWCharCallback;

public class CharHandler extends GLFWCharCallback {
	
	private static String currentString = "";
	
	public static void update() {
		currentString = "";
	}
	
	public static String getCurrentString() {
		return currentString;
	}

	@Override
	public void invoke(long window, int codepoint) {
		String typed = String.valueOf(Character.toChars(codepoint));
		currentString += typed;
	}

}
