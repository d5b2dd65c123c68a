package renderer.glengine;

import static org.lwjgl.opengl.GL20.*;
import static org.lwjgl.opengl.GL32.GL_GEOMETRY_SHADER;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * A linked shader program built from classpath GLSL files such as "/shaders/vertex.vert".
 */
public class GLSLProgram {

	public int programID;

	/**
	 * Compile and link errors are printed to System.err with the file names, and the program is
	 * returned anyway, so a bad shader reloaded at runtime does not stop the game.
	 */
	public static GLSLProgram getProgram(String vertex, String fragment) {
		return new GLSLProgram(new int[] {GL_VERTEX_SHADER, GL_FRAGMENT_SHADER}, vertex, fragment);
	}

	public static GLSLProgram getProgram(String vertex, String fragment, String geometry) {
		return new GLSLProgram(new int[] {GL_VERTEX_SHADER, GL_FRAGMENT_SHADER, GL_GEOMETRY_SHADER}, vertex, fragment, geometry);
	}

	private GLSLProgram(int[] types, String... files) {
		programID = glCreateProgram();
		int[] shaders = new int[files.length];
		for (int i = 0; i < files.length; i++) {
			shaders[i] = compile(types[i], files[i]);
			glAttachShader(programID, shaders[i]);
		}
		glLinkProgram(programID);
		if (glGetProgrami(programID, GL_LINK_STATUS) == GL_FALSE) {
			System.err.println("Linking " + String.join(", ", files) + " failed:\n" + glGetProgramInfoLog(programID));
		}
		for (int shader : shaders) {
			glDetachShader(programID, shader);
			glDeleteShader(shader);
		}
	}

	private static int compile(int type, String file) {
		int shader = glCreateShader(type);
		try (InputStream in = GLSLProgram.class.getResourceAsStream(file)) {
			glShaderSource(shader, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read shader " + file, e);
		}
		glCompileShader(shader);
		if (glGetShaderi(shader, GL_COMPILE_STATUS) == GL_FALSE) {
			System.err.println("Compiling " + file + " failed:\n" + glGetShaderInfoLog(shader));
		}
		return shader;
	}

	public void free() {
		glDeleteProgram(programID);
	}
}
