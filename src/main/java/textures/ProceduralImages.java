package textures;

import java.awt.image.BufferedImage;

/**
 * Images made in code rather than loaded from files.
 */
public class ProceduralImages {

	/**
	 * A 64x64 white puff, opaque in the centre, whose alpha falls smoothly (a half cosine) to 0 at
	 * the edge of the inscribed circle.
	 */
	public static BufferedImage createSmokeImage() {
		int size = 64;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		float radius = size / 2f;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				double d = Math.hypot(x + 0.5 - radius, y + 0.5 - radius) / radius;
				int alpha = d >= 1 ? 0 : (int) Math.round(255 * (0.5 + 0.5 * Math.cos(Math.PI * d)));
				image.setRGB(x, y, alpha << 24 | 0xFFFFFF);
			}
		}
		return image;
	}
}
