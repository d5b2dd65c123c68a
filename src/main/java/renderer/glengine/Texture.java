package renderer.glengine;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL12.GL_BGRA;
import static org.lwjgl.opengl.GL12.GL_UNSIGNED_INT_8_8_8_8_REV;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * An RGBA8 OpenGL texture made from an image, linear and repeating.
 */
public class Texture {

	public int textureID, width, height;

	/**
	 * Loads a PNG from the classpath; path has no leading slash, e.g. "textures/white.png".
	 */
	public static Texture getTexture(String path) {
		try (InputStream in = Texture.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new FileNotFoundException(path);
			}
			return new Texture(ImageIO.read(in));
		} catch (IOException e) {
			throw new UncheckedIOException("Could not load texture " + path, e);
		}
	}

	/**
	 * Rows are uploaded in image order, so texture coordinate t = 0 is the image's top row.
	 */
	public Texture(BufferedImage image) {
		width = image.getWidth();
		height = image.getHeight();
		// getRGB gives one packed ARGB int per pixel, which GL reads as BGRA with 8_8_8_8_REV.
		int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
		textureID = glGenTextures();
		glBindTexture(GL_TEXTURE_2D, textureID);
		glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, width, height, 0, GL_BGRA, GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
		glBindTexture(GL_TEXTURE_2D, 0);
	}
}
