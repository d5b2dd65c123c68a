package renderer.glengine;

/**
 * A vertex array object together with the buffers it reads from.
 */
public class VAO {

	public int VAO;
	/**
	 * The vertex and element buffers, deleted with the vertex array.
	 */
	public int[] buffers;
}
