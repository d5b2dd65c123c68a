package renderer.glengine;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import input.CharHandler;
import input.KeyHandler;
import input.MouseButtonHandler;
import input.MouseHandler;
import input.ScrollHandler;

import org.lwjgl.opengl.GL;

/**
 * The GLFW window with its OpenGL 3.3 core context and input callbacks.
 */
public class Window {

	/**
	 * The size given to the constructor; the renderer uses it for viewports and its framebuffers.
	 */
	public static int width, height;

	private String title;
	private long window;
	private int swapInterval;
	private KeyHandler keyHandler;
	private MouseButtonHandler mouseButtonHandler;
	private MouseHandler mouseHandler;
	private CharHandler charHandler;
	private ScrollHandler scrollHandler;

	public Window(String title, int width, int height) {
		this.title = title;
		Window.width = width;
		Window.height = height;
	}

	/**
	 * Opens the window (on the primary monitor when fullscreen), makes its context current and
	 * captures the cursor for mouse look. swapInterval applies only when vsync is on.
	 */
	public void init(int swapInterval, boolean fullscreen, boolean vsync) {
		this.swapInterval = swapInterval;
		glfwInit();
		glfwDefaultWindowHints();
		glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 3);
		glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 3);
		glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
		glfwWindowHint(GLFW_OPENGL_FORWARD_COMPAT, GLFW_TRUE);
		glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
		// The default 24-bit depth, 8-bit stencil and no multisampling are kept: MeshBatch blits
		// the G-buffer's depth into this framebuffer, which needs matching formats.
		window = glfwCreateWindow(width, height, title, fullscreen ? glfwGetPrimaryMonitor() : NULL, NULL);
		if (window == NULL) {
			throw new IllegalStateException("Failed to create the GLFW window");
		}
		glfwMakeContextCurrent(window);
		GL.createCapabilities();
		glfwSetInputMode(window, GLFW_CURSOR, GLFW_CURSOR_DISABLED);
		glfwSetKeyCallback(window, keyHandler = new KeyHandler());
		glfwSetMouseButtonCallback(window, mouseButtonHandler = new MouseButtonHandler());
		glfwSetCursorPosCallback(window, mouseHandler = new MouseHandler());
		glfwSetCharCallback(window, charHandler = new CharHandler());
		glfwSetScrollCallback(window, scrollHandler = new ScrollHandler());
		// The captured cursor is first reported at the centre; starting mouse look there keeps the
		// first frame from turning the view.
		mouseHandler.invoke(window, width / 2.0, height / 2.0);
		setVSync(vsync);
		glEnable(GL_DEPTH_TEST);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
	}

	public boolean shouldClose() {
		return glfwWindowShouldClose(window);
	}

	public void setShouldClose(boolean close) {
		glfwSetWindowShouldClose(window, close);
	}

	public void pollEvents() {
		glfwPollEvents();
	}

	public void swapBuffers() {
		glfwSwapBuffers(window);
	}

	/**
	 * Swaps every swapInterval (from init) screen refreshes when on, at once when off.
	 */
	public void setVSync(boolean vsync) {
		glfwSwapInterval(vsync ? swapInterval : 0);
	}
}
