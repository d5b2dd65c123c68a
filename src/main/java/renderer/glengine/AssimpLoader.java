package renderer.glengine;

import static org.lwjgl.assimp.Assimp.*;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.assimp.AIMesh;
import org.lwjgl.assimp.AIScene;

import renderer.IOUtil;

/**
 * Loads OBJ meshes from the classpath through Assimp.
 */
public class AssimpLoader {

	/**
	 * Every imported scene, kept so the meshes handed out stay valid for the whole run.
	 */
	private static final List<AIScene> scenes = new ArrayList<>();

	/**
	 * The first mesh of the OBJ at path (e.g. "/obj/cube.obj"), triangulated, with smooth normals
	 * and tangents, and identical vertices joined.
	 */
	public static AIMesh load(String path) {
		ByteBuffer data;
		try {
			data = IOUtil.ioResourceToByteBuffer(path.substring(1), 8192);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read " + path, e);
		}
		AIScene scene = aiImportFileFromMemory(data, aiProcess_Triangulate | aiProcess_GenSmoothNormals
				| aiProcess_CalcTangentSpace | aiProcess_JoinIdenticalVertices, "obj");
		if (scene == null) {
			throw new IllegalStateException("Could not load " + path + ": " + aiGetErrorString());
		}
		scenes.add(scene);
		return AIMesh.create(scene.mMeshes().get(0));
	}
}
