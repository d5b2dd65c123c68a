/*
 * Creates a render target of the given size: a colour texture at attachment 0, its format chosen
 * by floatingPoint, and a 24-bit depth renderbuffer. The framebuffer, texture and renderbuffer
 * bindings are set back to 0 before returning, so the default framebuffer is bound afterwards.
 */
package renderer.glengine;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL12.GL_CLAMP_TO_EDGE;
import static org.lwjgl.opengl.GL14.GL_DEPTH_COMPONENT24;
import static org.lwjgl.opengl.GL30.*;

import java.nio.ByteBuffer;

/**
 * A framebuffer with one colour texture and a depth renderbuffer.
 */
public class FBO {

	public int fbo, textureID, width, height;

	/**
	 * Defaults to an RGBA8 colour texture.
	 */
	public FBO(int width, int height) {
		this(width, height, false);
	}

	/**
	 * The colour texture is RGBA16F when floatingPoint, else RGBA8; linear and clamped to edge.
	 */
	public FBO(int width, int height, boolean floatingPoint) {
		this.width = width;
		this.height = height;
		fbo = glGenFramebuffers();
		glBindFramebuffer(GL_FRAMEBUFFER, fbo);

		textureID = glGenTextures();
		glBindTexture(GL_TEXTURE_2D, textureID);
		// A null pointer allocates storage without uploading any pixels.
		glTexImage2D(GL_TEXTURE_2D, 0, floatingPoint ? GL_RGBA16F : GL_RGBA8, width, height, 0, GL_RGBA, floatingPoint ? GL_FLOAT : GL_UNSIGNED_BYTE, (ByteBuffer) null);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		glBindTexture(GL_TEXTURE_2D, 0);
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, textureID, 0);

		// Depth lives in a renderbuffer, so it can be depth-tested against while drawing but not
		// sampled as a texture.
		int depth = glGenRenderbuffers();
		glBindRenderbuffer(GL_RENDERBUFFER, depth);
		glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT24, width, height);
		glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, depth);
		glBindRenderbuffer(GL_RENDERBUFFER, 0);

		glBindFramebuffer(GL_FRAMEBUFFER, 0);
	}
}
