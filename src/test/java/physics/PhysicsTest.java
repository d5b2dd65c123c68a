/*
 * Checks ray casts, gravity with contact callbacks, and collision with a triangle-mesh body. Each
 * test builds unit cubes with box, which records the name in contacts whenever collidedWith is
 * called.
 */
package physics;

import static org.junit.jupiter.api.Assertions.*;

import entities.Entity;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3f;

import org.junit.jupiter.api.Test;
import org.lwjgl.assimp.AIMesh;

import renderer.glengine.AssimpLoader;

class PhysicsTest {

	/**
	 * Loaded once and shared by every box in every test.
	 */
	private static final AIMesh CUBE = AssimpLoader.load("/obj/cube.obj");

	/**
	 * JUnit creates a new instance for each test, so each test gets its own world and contact
	 * list.
	 */
	private final Physics physics = new Physics();
	private final List<String> contacts = new ArrayList<>();

	/**
	 * weight 0 gives a static body and weight 1 a moving one, as isStatic confirms.
	 */
	private Entity box(String name, float x, float y, float z, double weight) {
		return new Entity(physics, new Vector3f(x, y, z), new Vector3f(), CUBE, null, true, null, weight) {
			@Override
			public void collidedWith(Entity entity) {
				contacts.add(name);
			}
		};
	}

	@Test
	void rayNamesTheClosestEntityOrNothing() {
		Entity near = box("near", 0, 0, -5, 0);
		box("far", 0, 0, -10, 0);
		Physics.CustomClosestRayResultCallback hit = physics.rayTest(new Vector3f(0, 0, 0), new Vector3f(0, 0, -100));
		assertSame(near, hit.e);
		// The cube's face is 0.5 in front of its centre at -5, so the hit lands at -4.5, which is
		// 4.5/100 of the 100-long ray.
		assertEquals(4.5f / 100, hit.hitFraction, 1e-4);
		assertEquals(-4.5f, hit.pos.z, 1e-4);
		// A ray at y 5 passes above both cubes, so it hits nothing.
		assertNull(physics.rayTest(new Vector3f(0, 5, 0), new Vector3f(0, 5, -100)).e);

		physics.remove(near.getBody());
		// With the near body removed, the ray reaches the far cube's face at -10 + 0.5 = -9.5.
		assertEquals(-9.5f, physics.rayTest(new Vector3f(0, 0, 0), new Vector3f(0, 0, -100)).pos.z, 1e-4);
	}

	@Test
	void bodiesFallOntoStaticOnesAndBothHearOfTheContact() {
		Entity floor = box("floor", 0, 0, 0, 0);
		Entity crate = box("crate", 0, 3, 0, 1);
		assertTrue(floor.isStatic());
		assertFalse(crate.isStatic());
		for (int i = 0; i < 120; i++) {
			physics.step();
		}
		// After 120 steps the crate rests on the floor: floor top 0.5 plus the crate's half-height
		// 0.5 puts its centre at 1.
		assertEquals(1, crate.getCenter().y, 0.05);
		assertTrue(contacts.contains("floor") && contacts.contains("crate"));
	}

	@Test
	void meshBodyCollidesOnItsTriangles() {
		AIMesh slab = AssimpLoader.load("/obj/hall.obj");
		physics.createBodyFromMesh(slab, new Vector3f(0, 0, 0), 0, new Vector3f(), 10);
		Entity crate = box("crate", 5, 3, 5, 1);
		for (int i = 0; i < 120; i++) {
			physics.step();
		}
		// The crate's centre settles at 0.5, one half-height above the hall mesh's surface at y 0.
		assertEquals(0.5, crate.getCenter().y, 0.05);
	}
}
