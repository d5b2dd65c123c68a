package noise;

import de.articdive.jnoise.generators.noisegen.opensimplex.FastSimplexNoiseGenerator;

/**
 * Stand-in for the outside OpenSimplex noise class that game.Map uses: it hands each call on to
 * jnoise's OpenSimplex generator.
 */
public class OpenSimplexNoise {

	private final FastSimplexNoiseGenerator generator;

	public OpenSimplexNoise(long seed) {
		generator = FastSimplexNoiseGenerator.newBuilder().setSeed(seed).build();
	}

	/**
	 * 2D noise in [-1, 1].
	 */
	public double eval(double x, double y) {
		return generator.evaluateNoise(x, y);
	}
}
