/*
 * Builds the G-buffer. attachTexture creates each texture and attaches it to the bound gBuffer,
 * glDrawBuffers routes fragment outputs 0, 1 and 2 to those textures, and a depth-stencil
 * renderbuffer is attached last. width and height are set first because attachTexture reads them.
 */
package renderer.glengine;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL20.glDrawBuffers;
import static org.lwjgl.opengl.GL30.*;

import java.nio.ByteBuffer;

/**
 * The G-buffer: position, normal and colour-specular textures plus a depth-stencil renderbuffer.
 */
public class FBOMRT {

	public int gBuffer, gPosition, gNormal, gColorSpecular, width, height;

	/**
	 * Textures use nearest filtering. Depth is DEPTH24_STENCIL8, the format of the window's default
	 * framebuffer, so it can be blitted there.
	 */
	public FBOMRT(int width, int height) {
		this.width = width;
		this.height = height;
		gBuffer = glGenFramebuffers();
		glBindFramebuffer(GL_FRAMEBUFFER, gBuffer);
		// Positions take 32-bit floats per channel, normals 16-bit floats, and colour with
		// specular 8-bit fixed point.
		gPosition = attachTexture(GL_COLOR_ATTACHMENT0, GL_RGBA32F, GL_FLOAT);
		gNormal = attachTexture(GL_COLOR_ATTACHMENT1, GL_RGBA16F, GL_FLOAT);
		gColorSpecular = attachTexture(GL_COLOR_ATTACHMENT2, GL_RGBA8, GL_UNSIGNED_BYTE);
		// Without this call only attachment 0 would receive fragment output.
		glDrawBuffers(new int[] {GL_COLOR_ATTACHMENT0, GL_COLOR_ATTACHMENT1, GL_COLOR_ATTACHMENT2});

		int depth = glGenRenderbuffers();
		glBindRenderbuffer(GL_RENDERBUFFER, depth);
		glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH24_STENCIL8, width, height);
		glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_STENCIL_ATTACHMENT, GL_RENDERBUFFER, depth);
		glBindRenderbuffer(GL_RENDERBUFFER, 0);

		glBindFramebuffer(GL_FRAMEBUFFER, 0);
	}

	/**
	 * Leaves the texture unbound but attached to whatever framebuffer is bound, so gBuffer must be
	 * bound before the call.
	 */
	private int attachTexture(int attachment, int internalFormat, int type) {
		int texture = glGenTextures();
		glBindTexture(GL_TEXTURE_2D, texture);
		glTexImage2D(GL_TEXTURE_2D, 0, internalFormat, width, height, 0, GL_RGBA, type, (ByteBuffer) null);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
		glBindTexture(GL_TEXTURE_2D, 0);
		glFramebufferTexture2D(GL_FRAMEBUFFER, attachment, GL_TEXTURE_2D, texture, 0);
		return texture;
	}
}
