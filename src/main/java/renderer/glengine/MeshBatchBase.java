package renderer.glengine;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL15.*;
import static org.lwjgl.opengl.GL20.*;
import static org.lwjgl.opengl.GL30.*;

import game.Game;
import game.Player;
import game.Vec3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.assimp.AIMesh;
import org.lwjgl.assimp.AIVector3D;

import renderer.DiffuseNormalSpecularTexture;

/**
 * The per-frame draw lists and the mesh vertex arrays a MeshBatch renders from. Vertex attribute
 * locations: 0 position, 1 normal, 2 texture coordinate, 3 tangent.
 */
public abstract class MeshBatchBase {

	protected List<Model> renderList = new ArrayList<>(), transparentList = new ArrayList<>();
	protected List<Sprite> spriteList = new ArrayList<>();
	/**
	 * One vertex array per mesh, made by allocateVAO on the mesh's first use and kept until free().
	 */
	protected Map<AIMesh, VAO> vaoMap = new HashMap<>();
	/**
	 * The unit quad (0,0)-(1,1) in the z = 0 plane, six indices, with texture coordinate (0,0) at
	 * the corner (0,0). Sprites are drawn with y growing downwards, so that corner is the top left
	 * of the sprite and shows the image's top row.
	 */
	protected VAO quadVAO;
	/**
	 * Nothing fills this yet.
	 */
	protected int instancedVAO;

	/**
	 * Needs a current GL context, since it builds quadVAO.
	 */
	public MeshBatchBase() {
		quadVAO = new VAO();
		quadVAO.VAO = glGenVertexArrays();
		glBindVertexArray(quadVAO.VAO);
		quadVAO.buffers = new int[] {
				attribute(0, 3, new float[] {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0}),
				attribute(2, 2, new float[] {0, 0, 1, 0, 1, 1, 0, 1}),
				elements(new int[] {0, 1, 2, 2, 3, 0})};
		glBindVertexArray(0);
	}

	public abstract void init();

	public abstract void begin();

	public abstract void end(Game game, Window window, Player player);

	/**
	 * Uploads the mesh's positions, normals, first texture coordinates, tangents and triangle
	 * indices (unsigned ints, three per face) and puts the vertex array in vaoMap.
	 */
	protected void allocateVAO(AIMesh mesh) {
		int[] indices = new int[mesh.mNumFaces() * 3];
		for (int i = 0; i < mesh.mNumFaces(); i++) {
			mesh.mFaces().get(i).mIndices().get(indices, i * 3, 3);
		}
		VAO vao = new VAO();
		vao.VAO = glGenVertexArrays();
		glBindVertexArray(vao.VAO);
		vao.buffers = new int[] {
				attribute(0, 3, mesh.mVertices()),
				attribute(1, 3, mesh.mNormals()),
				attribute(2, 2, mesh.mTextureCoords(0)),
				attribute(3, 3, mesh.mTangents()),
				elements(indices)};
		glBindVertexArray(0);
		vaoMap.put(mesh, vao);
	}

	/**
	 * Uploads Assimp vectors (three floats each) to a new buffer read as the first size floats of
	 * each vector at location.
	 */
	private static int attribute(int location, int size, AIVector3D.Buffer data) {
		int buffer = glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER, buffer);
		nglBufferData(GL_ARRAY_BUFFER, (long) data.remaining() * AIVector3D.SIZEOF, data.address(), GL_STATIC_DRAW);
		glVertexAttribPointer(location, size, GL_FLOAT, false, AIVector3D.SIZEOF, 0);
		glEnableVertexAttribArray(location);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
		return buffer;
	}

	private static int attribute(int location, int size, float[] data) {
		int buffer = glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER, buffer);
		glBufferData(GL_ARRAY_BUFFER, data, GL_STATIC_DRAW);
		glVertexAttribPointer(location, size, GL_FLOAT, false, 0, 0);
		glEnableVertexAttribArray(location);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
		return buffer;
	}

	/**
	 * The element buffer stays bound, since the bound vertex array records it.
	 */
	private static int elements(int[] indices) {
		int buffer = glGenBuffers();
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, buffer);
		glBufferData(GL_ELEMENT_ARRAY_BUFFER, indices, GL_STATIC_DRAW);
		return buffer;
	}

	/**
	 * Deletes every vertex array and buffer made here.
	 */
	public void free() {
		for (VAO vao : vaoMap.values()) {
			glDeleteVertexArrays(vao.VAO);
			glDeleteBuffers(vao.buffers);
		}
		glDeleteVertexArrays(quadVAO.VAO);
		glDeleteBuffers(quadVAO.buffers);
	}

	/**
	 * Queues the mesh for the deferred pass, casting and receiving shadows.
	 */
	public void add(AIMesh mesh, DiffuseNormalSpecularTexture tex, Matrix4f matrix) {
		if (!vaoMap.containsKey(mesh)) {
			allocateVAO(mesh);
		}
		Model m = Model.POOL.next();
		m.mesh = mesh;
		m.texture = tex.diffuse;
		m.normalTexture = tex.normal;
		m.specularTexture = tex.specular;
		m.modelMatrix = matrix;
		m.meshVAO = vaoMap.get(mesh).VAO;
		m.giveShadow = true;
		m.affectedByShadow = true;
		renderList.add(m);
	}

	/**
	 * Queues the mesh for the blended forward pass, which sorts by the distance from pos to the
	 * player. realZ is not used.
	 */
	public void addTransparent(AIMesh mesh, Texture texture, Matrix4f matrix, Vector3f color, boolean effects, float colorMix, double realZ, Vec3 pos) {
		if (!vaoMap.containsKey(mesh)) {
			allocateVAO(mesh);
		}
		Model m = Model.POOL.next();
		m.mesh = mesh;
		m.texture = texture;
		m.modelMatrix = matrix;
		m.color = color;
		m.meshVAO = vaoMap.get(mesh).VAO;
		m.effects = effects;
		m.colorMix = colorMix;
		m.pos = pos;
		transparentList.add(m);
	}
}
