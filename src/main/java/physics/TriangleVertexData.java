/*
 * Exposes an Assimp mesh to JBullet as indexed triangle data, reading three indices per face and
 * scaling vertices by a fixed factor on read.
 */
package physics;

import com.bulletphysics.collision.shapes.VertexData;

import javax.vecmath.Tuple3f;

import org.lwjgl.assimp.AIFace;
import org.lwjgl.assimp.AIMesh;
import org.lwjgl.assimp.AIVector3D;

public class TriangleVertexData extends VertexData{

	private AIMesh mesh;
	private float scale;
	
	public TriangleVertexData(AIMesh mesh,float scale){
		this.mesh=mesh;
		this.scale=scale;
	}
	@Override
	public int getIndex(int i) {
		// Index i maps to face i/3, corner i%3; e.g. i=7 reads face 2, corner 1.
		AIFace face=mesh.mFaces().get(i/3);
		return face.mIndices().get(i%3);
	}

	@Override
	public int getIndexCount() {
		// Counts three indices per face, so every face is treated as a triangle.
		return mesh.mNumFaces()*3;
	}

	@Override
	public <T extends Tuple3f> T getVertex(int v, T out) {
		AIVector3D vertex=mesh.mVertices().get(v);
		out.x=vertex.x()*scale;
		out.y=vertex.y()*scale;
		out.z=vertex.z()*scale;
		return out;
	}

	@Override
	public int getVertexCount() {
		return mesh.mNumVertices();
	}
	
	/**
	 * Writes into the mesh divided by scale, so getVertex returns the written value.
	 */
	@Override
	public void setVertex(int i,float x,float y,float z){
		mesh.mVertices().get(i).x(x/scale);
		mesh.mVertices().get(i).y(y/scale);
		mesh.mVertices().get(i).z(z/scale);
	}

}
