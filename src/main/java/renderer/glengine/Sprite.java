package renderer.glengine;

import org.lwjgl.assimp.AIMesh;

import renderer.Pool;

/**
 * A textured shape drawn over the scene in screen pixels; without a mesh it is the unit quad.
 */
public class Sprite {

	public int textureID;
	public Matrix4f modelMatrix;
	public Vector3f color;
	public float colorMix;
	/**
	 * null draws MeshBatchBase.quadVAO; otherwise meshVAO holds the mesh's vertex array.
	 */
	public AIMesh mesh;
	public int meshVAO;

	/**
	 * Sprites handed out here are reused after POOL.reset(); each comes back with every field
	 * cleared.
	 */
	public static final Pool<Sprite> POOL = new Pool<Sprite>() {

		@Override
		protected Sprite newElement() {
			return new Sprite();
		}

		@Override
		protected void resetElement(Sprite s) {
			s.textureID = 0;
			s.modelMatrix = null;
			s.color = null;
			s.colorMix = 0;
			s.mesh = null;
			s.meshVAO = 0;
		}
	};
}
