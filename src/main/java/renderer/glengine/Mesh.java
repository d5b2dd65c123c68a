package renderer.glengine;

/**
 * Plain vertex data: three floats a position or normal, two a texture coordinate, three indices a
 * triangle.
 */
public class Mesh {

	public float[] vertices, textureCoords, normalCoords;
	public int[] indices;
}
