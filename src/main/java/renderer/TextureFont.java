package renderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import renderer.glengine.Texture;

/**
 * A TrueType font at one size, drawn into one white texture per character on first use.
 */
public class TextureFont {

	private Font font;
	private int fontSize;
	private Map<Character, Texture> charTextures = new HashMap<>();

	/**
	 * path is a classpath resource with a leading slash, e.g. "/fonts/helvetica-normal.ttf".
	 */
	public TextureFont(String path, int size) {
		fontSize = size;
		try (InputStream in = TextureFont.class.getResourceAsStream(path)) {
			font = Font.createFont(Font.TRUETYPE_FONT, in).deriveFont((float) size);
		} catch (IOException | FontFormatException e) {
			throw new IllegalStateException("Could not load font " + path, e);
		}
	}

	public int getFontSize() {
		return fontSize;
	}

	/**
	 * The texture is as wide as the character's advance (at least 1 pixel) and as high as the
	 * font's line height, with the glyph on the ascent baseline over a transparent background.
	 */
	public Texture getCharTexture(char c) {
		return charTextures.computeIfAbsent(c, this::createCharTexture);
	}

	private Texture createCharTexture(char c) {
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		FontMetrics metrics = g.getFontMetrics(font);
		g.dispose();
		BufferedImage image = new BufferedImage(Math.max(1, metrics.charWidth(c)), metrics.getHeight(), BufferedImage.TYPE_INT_ARGB);
		g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		g.setColor(Color.WHITE);
		g.drawString(String.valueOf(c), 0, metrics.getAscent());
		g.dispose();
		return new Texture(image);
	}
}
