/*
 * Wraps a JBullet discrete dynamics world. createBox and createBodyFromMesh both go through
 * createBody, which builds the transform and inertia and adds the body to the world before
 * returning it, so callers use remove to take it out again. step advances one fixed step and then
 * passes contact pairs to their entities. rayTest returns the closest hit with its entity,
 * fraction and point filled in.
 */
package physics;

import com.bulletphysics.collision.broadphase.DbvtBroadphase;
import com.bulletphysics.collision.dispatch.CollisionDispatcher;
import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.dispatch.CollisionWorld;
import com.bulletphysics.collision.dispatch.DefaultCollisionConfiguration;
import com.bulletphysics.collision.narrowphase.PersistentManifold;
import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.collision.shapes.BvhTriangleMeshShape;
import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.collision.shapes.StridingMeshInterface;
import com.bulletphysics.collision.shapes.VertexData;
import com.bulletphysics.dynamics.DiscreteDynamicsWorld;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.dynamics.constraintsolver.SequentialImpulseConstraintSolver;
import com.bulletphysics.linearmath.DefaultMotionState;
import com.bulletphysics.linearmath.MatrixUtil;
import com.bulletphysics.linearmath.Transform;

import entities.Entity;

import javax.vecmath.Vector3f;

import org.lwjgl.assimp.AIMesh;

/**
 * The JBullet dynamics world. Each body's user pointer is the Entity that owns it, so ray hits and
 * contacts are handed on to entities.
 */
public class Physics {

	private DiscreteDynamicsWorld dynamicsWorld;

	public Physics() {
		DefaultCollisionConfiguration configuration = new DefaultCollisionConfiguration();
		dynamicsWorld = new DiscreteDynamicsWorld(new CollisionDispatcher(configuration), new DbvtBroadphase(),
				new SequentialImpulseConstraintSolver(), configuration);
		// Gravity points down y, so y is up in the world.
		dynamicsWorld.setGravity(new Vector3f(0, -9.81f, 0));
	}

	public DiscreteDynamicsWorld getDynamicsWorld() {
		return dynamicsWorld;
	}

	/**
	 * A box turned by rot (radians about x, y and z). Mass 0 makes it static.
	 */
	public RigidBody createBox(Vector3f halfExtents, Vector3f pos, float mass, Vector3f rot) {
		return createBody(new BoxShape(halfExtents), pos, mass, rot);
	}

	/**
	 * A triangle-mesh body over the mesh's own vertices, scaled by scale.
	 */
	public RigidBody createBodyFromMesh(AIMesh mesh, Vector3f pos, float mass, Vector3f rot, float scale) {
		// Each lock builds a new TriangleVertexData over the mesh at the given scale; unlocking
		// does nothing, and the mesh is one subpart.
		StridingMeshInterface meshInterface = new StridingMeshInterface() {
			@Override
			public VertexData getLockedVertexIndexBase(int subpart) {
				return new TriangleVertexData(mesh, scale);
			}

			@Override
			public VertexData getLockedReadOnlyVertexIndexBase(int subpart) {
				return getLockedVertexIndexBase(subpart);
			}

			@Override
			public void unLockVertexBase(int subpart) {
			}

			@Override
			public void unLockReadOnlyVertexBase(int subpart) {
			}

			@Override
			public int getNumSubParts() {
				return 1;
			}

			@Override
			public void preallocateVertices(int numverts) {
			}

			@Override
			public void preallocateIndices(int numindices) {
			}
		};
		// The true argument turns on quantized bounding-box compression for the tree built over
		// the triangles.
		return createBody(new BvhTriangleMeshShape(meshInterface, true), pos, mass, rot);
	}

	private RigidBody createBody(CollisionShape shape, Vector3f pos, float mass, Vector3f rot) {
		Transform transform = new Transform();
		transform.setIdentity();
		// rot holds the x, y and z angles in radians; zero angles keep the identity basis.
		MatrixUtil.setEulerZYX(transform.basis, rot.x, rot.y, rot.z);
		transform.origin.set(pos);
		Vector3f inertia = new Vector3f(0, 0, 0);
		// With mass 0 the inertia stays zero and Bullet treats the body as static; any other mass
		// takes its inertia from the shape.
		if (mass != 0) {
			shape.calculateLocalInertia(mass, inertia);
		}
		RigidBody body = new RigidBody(new RigidBodyConstructionInfo(mass, new DefaultMotionState(transform), shape, inertia));
		add(body);
		return body;
	}

	public void add(RigidBody body) {
		dynamicsWorld.addRigidBody(body);
	}

	public void remove(RigidBody body) {
		dynamicsWorld.removeRigidBody(body);
	}

	/**
	 * Steps one game tick, then tells each entity of every pair in contact about the other.
	 */
	public void step() {
		// The time step equals the default fixed step of 1/60 s, so each call normally runs one
		// internal substep; 10 only caps the substeps.
		dynamicsWorld.stepSimulation(1 / 60f, 10);
		for (int i = 0; i < dynamicsWorld.getDispatcher().getNumManifolds(); i++) {
			PersistentManifold manifold = dynamicsWorld.getDispatcher().getManifoldByIndexInternal(i);
			Object a = ((CollisionObject) manifold.getBody0()).getUserPointer();
			Object b = ((CollisionObject) manifold.getBody1()).getUserPointer();
			// A manifold can exist with no contact points while bodies are merely close, so it is
			// skipped; pairs whose pointers are not both entities, such as null, are skipped too.
			if (manifold.getNumContacts() > 0 && a instanceof Entity && b instanceof Entity) {
				((Entity) a).collidedWith((Entity) b);
				((Entity) b).collidedWith((Entity) a);
			}
		}
	}

	public CustomClosestRayResultCallback rayTest(Vector3f from, Vector3f to) {
		CustomClosestRayResultCallback callback = new CustomClosestRayResultCallback(from, to);
		dynamicsWorld.rayTest(from, to, callback);
		// On a miss e stays null, hitFraction 1 and pos null; on a hit pos refers to the
		// callback's own hitPointWorld vector.
		if (callback.hasHit()) {
			callback.e = (Entity) callback.collisionObject.getUserPointer();
			callback.hitFraction = callback.closestHitFraction;
			callback.pos = callback.hitPointWorld;
		}
		return callback;
	}

	/**
	 * The closest hit: e is the entity hit (null when nothing is), hitFraction how far along the
	 * ray and pos the point hit.
	 */
	public static class CustomClosestRayResultCallback extends CollisionWorld.ClosestRayResultCallback {

		public Entity e;
		public float hitFraction = 1;
		public Vector3f pos;

		public CustomClosestRayResultCallback(Vector3f from, Vector3f to) {
			super(from, to);
		}
	}
}
