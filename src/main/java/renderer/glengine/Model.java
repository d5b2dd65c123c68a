package renderer.glengine;

import game.Vec3;

import org.lwjgl.assimp.AIMesh;

import renderer.Pool;

/**
 * One mesh queued for drawing in a frame, with its textures, transform and render flags.
 */
public class Model {

	public AIMesh mesh;
	public Texture texture, normalTexture, specularTexture;
	public Matrix4f modelMatrix;
	public Vector3f color;
	/**
	 * The vertex array of mesh, from MeshBatchBase.vaoMap.
	 */
	public int meshVAO;
	public boolean effects;
	public float colorMix;
	/**
	 * giveShadow: drawn into the shadow maps. affectedByShadow: receives shadows in the lighting
	 * pass.
	 */
	public boolean giveShadow, affectedByShadow;
	/**
	 * The point the back-to-front sort of transparent models measures from the player.
	 */
	public Vec3 pos;

	/**
	 * Models handed out here are reused after POOL.reset(); each comes back with every field
	 * cleared.
	 */
	public static final Pool<Model> POOL = new Pool<Model>() {

		@Override
		protected Model newElement() {
			return new Model();
		}

		@Override
		protected void resetElement(Model m) {
			m.mesh = null;
			m.texture = null;
			m.normalTexture = null;
			m.specularTexture = null;
			m.modelMatrix = null;
			m.color = null;
			m.meshVAO = 0;
			m.effects = false;
			m.colorMix = 0;
			m.giveShadow = false;
			m.affectedByShadow = false;
			m.pos = null;
		}
	};
}
