/*
 * Tests how Game ties the world, movement, item spawning, the HUD, death, lights and particles
 * together, on the one Game and MeshBatch that GameHarness opens in open(). Each test starts after
 * resetPlayer() and drives input through key() and mouseTo(). Time advances with ticks(), or with
 * frames(n, true) when a check reads the drawn frame back through pixel(), which counts y from the
 * top of the 1280x720 window. Tests that change shared state such as lights, timers or entities
 * put it back before they end.
 */
package game;

import static game.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import effects.Explosion;
import effects.ParticleEffect;
import effects.Smoke;

import entities.Allianshallen;
import entities.AllianshallenFloor;
import entities.AllianshallenKiosk;
import entities.Chair;
import entities.Computer;
import entities.Entity;
import entities.Grandstand;
import entities.GrandstandMetal;
import entities.Hall;
import entities.Jolt;
import entities.Keyboard;
import entities.Lamp;
import entities.Monitor;
import entities.Scene;
import entities.Screen;
import entities.Speaker;
import entities.Table;

import input.MouseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lights.Light;
import lights.PlayerLight;
import lights.PositionLight;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import renderer.ResourceHandler;
import renderer.glengine.Matrix4f;

/**
 * The world, moving and looking, item spawning, the HUD and its effects, death, lights and
 * particles, as Game joins them.
 */
class GameTest {

	private static Player player;

	@BeforeAll
	static void open() {
		player = start().player;
	}

	@BeforeEach
	void reset() {
		resetPlayer();
	}

	@Test
	void worldStandsInThePhysicsWorldAndIsDrawn() {
		Set<Class<?>> kinds = game.entities.stream().map(Object::getClass).collect(Collectors.toSet());
		assertTrue(kinds.containsAll(List.of(Allianshallen.class, AllianshallenFloor.class, AllianshallenKiosk.class,
				Grandstand.class, GrandstandMetal.class, Scene.class, Screen.class, Speaker.class, Table.class,
				Computer.class, Monitor.class, Chair.class, Jolt.class, Hall.class, Keyboard.class, Lamp.class)), kinds.toString());
		// Every entity, props included, must have its body in the dynamics world.
		for (Entity e : game.entities) {
			assertTrue(inWorld(e), e.getClass().getName());
		}
		// Props fall onto the floor and rest there.
		Table table = (Table) game.entities.stream().filter(e -> e instanceof Table).findFirst().get();
		assertEquals(0.5, table.getCenter().y, 0.1);
		frames(1, true);
		// 20 pixels above the bottom edge at the horizontal centre, where the floor shows while
		// the view is level.
		int[] floor = pixel(640, 700);
		assertTrue(floor[0] > 20 && floor[1] > 20 && floor[2] > 20, "the lit floor below the view");
		// Terrain, given only a diffuse texture, goes through the deferred pass too.
		meshBatch.begin();
		// Only the terrain is queued between begin and end, placed 2 units ahead along -z, the
		// view direction at heading 0, so the screen centre at (640, 360) can show nothing else.
		meshBatch.addTerrain(ResourceHandler.cube, ResourceHandler.white, Matrix4f.translate((float) player.pos.x, (float) player.pos.y, (float) player.pos.z - 2),
				meshBatch.nextVector3f(1, 1, 1), false, 0);
		meshBatch.end(game, window, player);
		assertTrue(pixel(640, 360)[0] > 20, "terrain drawn ahead");
	}

	@Test
	void keysPushTheBodyAlongTheHeadingAndMouseAndArrowsTurn() {
		// At heading 0, W moves toward -z; sideways drift along x must stay within 0.2.
		Vec3 start = player.pos.clone();
		key(GLFW_KEY_W, true);
		ticks(20);
		key(GLFW_KEY_W, false);
		assertTrue(player.pos.z < start.z - 0.5, "forward is -z at heading 0");
		assertEquals(start.x, player.pos.x, 0.2);

		// With the heading at pi/2, D must move toward -z.
		player.headingRad = Math.PI / 2;
		start = player.pos.clone();
		key(GLFW_KEY_D, true);
		ticks(20);
		key(GLFW_KEY_D, false);
		assertTrue(player.pos.z < start.z - 0.5, "right of heading 90 degrees is -z");

		// The body rests past its sleep time, then jumps.
		ticks(150);
		start = player.pos.clone();
		key(GLFW_KEY_SPACE, true);
		ticks(10);
		key(GLFW_KEY_SPACE, false);
		assertTrue(player.pos.y > start.y + 0.3, "jumped");
		Vec3 center = new Vec3(player.entity.getCenter());
		assertEquals(center.y + 1.25, player.pos.y, 1e-6, "the camera follows the body");

		double heading = player.headingRad;
		// A 100-pixel move to the right plus one tick of the left arrow must lower the heading by
		// 0.3 + 0.03 = 0.33 rad in total.
		mouseTo(MouseHandler.x + 100, MouseHandler.y);
		key(GLFW_KEY_LEFT, true);
		ticks(1);
		key(GLFW_KEY_LEFT, false);
		assertEquals(heading - 0.3 - 0.03, player.headingRad, 1e-9);
		// A move of 10000 pixels down far exceeds the limit, so pitch stops at -90 degrees; 20000
		// back up carries it past the top to the +90 limit.
		mouseTo(MouseHandler.x, MouseHandler.y + 10000);
		ticks(1);
		assertEquals(Math.toRadians(-90), player.headingUpDownRad, 1e-9, "pitch held at -90 degrees");
		mouseTo(MouseHandler.x, MouseHandler.y - 20000);
		ticks(1);
		assertEquals(Math.toRadians(90), player.headingUpDownRad, 1e-9);
	}

	@Test
	void spawnItemFillsAFreePointWithSmokeAndTakingAnItemFreesItsPoint() {
		// Every spawn point starts filled, so spawnItem must add nothing until a point is freed.
		for (boolean free : game.itemSpawnFree) {
			assertFalse(free, "every point was filled when the world was built");
		}
		int count = game.entities.size();
		game.spawnItem();
		assertEquals(count, game.entities.size(), "no free point, no item");

		// Picking up the item at point 3 frees that point.
		Entity item = game.entities.stream().filter(e -> e.spawnIndex == 3).findFirst().get();
		item.pickUp(game);
		assertTrue(game.itemSpawnFree[3]);
		item.pickUp(game);
		// Setting tick to 599 makes the next tick the one on which the game itself spawns, so
		// spawnItem is not called here.
		game.tick = 599;
		ticks(1);
		assertFalse(game.itemSpawnFree[3], "the game's timer spawns");
		// Point 3 was the only free one, so the new item, last in entities, must take it, with
		// Smoke as the newest effect.
		Entity spawned = game.entities.get(game.entities.size() - 1);
		assertEquals(3, spawned.spawnIndex);
		assertTrue(game.particleEffects.get(game.particleEffects.size() - 1) instanceof Smoke);
		// resetPlayer clears only enemies, heads and entities added through add(), so the
		// picked-up item is removed here.
		game.entities.remove(item);
	}

	@Test
	void hudShowsHealthAndScoreAndTheScreenFlashesRedOnDamage() {
		frames(1, true);
		// Scans the rectangle from (20, 20) to (150, 45) for a pixel with high red and green and
		// low blue.
		assertTrue(anyPixel(20, 20, 150, 45, c -> c[0] > 200 && c[1] > 200 && c[2] < 150), "yellow HEALTH text");
		player.addScore(10);
		frames(1, true);
		assertTrue(anyPixel(980, 25, 1140, 55, c -> c[0] > 250), "the score shines after a change");
		ticks(30);
		frames(1, true);
		// After 30 ticks no pixel in the score area may keep red above 200.
		assertFalse(anyPixel(980, 25, 1140, 55, c -> c[0] > 200), "and dims after 30 ticks");

		// A zero-damage hit is enough to start the flash, and health stays where it was.
		player.takeDamage(0);
		frames(15, true);
		int[] centre = pixel(640, 200);
		assertTrue(centre[0] > 200 && centre[1] < 40 && centre[2] < 40, "red flash");

		ticks(30);
		// With joltTimer set, steps to a tick whose remainder mod 45 is 10 so the pulse is sampled
		// at the same point on every run; joltTimer is cleared afterwards so later frames are not
		// tinted.
		player.joltTimer = 300;
		while (game.tick % 45 != 10) {
			ticks(1);
		}
		frames(1, true);
		centre = pixel(640, 200);
		assertTrue(centre[0] > 50 && centre[2] < centre[0] - 40, "yellow pulse");
		player.joltTimer = 0;
	}

	@Test
	void deathStartsANewRound() {
		List<Entity> oldWorld = game.entities;
		player.addScore(40);
		// The 5-unit shift checks that the new round puts the body back at x 56 and not where it
		// died.
		player.entity.getBody().translate(new javax.vecmath.Vector3f(5, 0, 0));
		player.takeDamage(100);
		ticks(1);
		assertTrue(player.alive);
		assertEquals(0, player.getScore());
		assertEquals(56, player.entity.getCenter().x, 0.5);
		assertNotSame(oldWorld, game.entities);
		assertEquals(6, game.entities.stream().filter(e -> e instanceof Enemy).count());
		// 99 damage would kill if health had not been reset at the start of the new round.
		player.takeDamage(99);
		ticks(1);
		assertTrue(player.alive, "health was reset to 100");
	}

	@Test
	void lightsReachTheLightingPassAndParticlesAreSpent() {
		assertTrue(game.lights.stream().anyMatch(l -> l instanceof PlayerLight));
		assertEquals(4, game.lights.stream().filter(l -> l instanceof PositionLight).count());
		// Pitched 60 degrees down, pixel (640, 500) shows the floor the player's light reaches, so
		// removing that light must darken its red channel by more than 30.
		player.headingUpDownRad = Math.toRadians(-60);
		frames(1, true);
		int[] lit = pixel(640, 500);
		Light own = game.lights.stream().filter(l -> l instanceof PlayerLight).findFirst().get();
		game.lights.remove(own);
		frames(1, true);
		int[] dark = pixel(640, 500);
		assertTrue(lit[0] > dark[0] + 30, "the player's light: " + Arrays.toString(lit) + Arrays.toString(dark));
		// A red light half a unit above the floor and 1 unit ahead must raise red by more than 30
		// and blue by at most 5.
		Light redLight = new PositionLight(new Vec3(player.pos.x, 0.5, player.pos.z - 1), new Vec3(1, 0, 0), 5);
		game.lights.add(redLight);
		frames(1, true);
		int[] red = pixel(640, 500);
		assertTrue(red[0] > dark[0] + 30 && red[2] <= dark[2] + 5, "a red light: " + Arrays.toString(red));
		game.lights.remove(redLight);
		game.lights.add(own);

		// With no lights, a slab high over the player casts the directional shadow on the floor.
		List<Light> lights = new ArrayList<>(game.lights);
		game.lights.clear();
		frames(1, true);
		int[] open = pixel(640, 500);
		meshBatch.begin();
		game.render(meshBatch);
		// add() marks the slab as casting shadows; a 300 by 300 slab at height 30 over the player
		// must lower red at (640, 500) by more than 8 compared with the same frame without it.
		meshBatch.add(ResourceHandler.cube, ResourceHandler.metal, Matrix4f.translate((float) player.pos.x, 30, (float) player.pos.z).multiply(Matrix4f.scale(300, 1, 300)));
		meshBatch.end(game, window, player);
		int[] shaded = pixel(640, 500);
		game.lights.addAll(lights);
		assertTrue(shaded[0] < open[0] - 8, "the directional shadow: " + Arrays.toString(open) + Arrays.toString(shaded));

		Vec3 lamp = new Vec3(95, 4, 80);
		// Forward at heading h is (-sin h, -cos h) in x and z (heading 0 gives -z), so atan2(px -
		// lx, pz - lz) faces the lamp; the pitch is the lamp's rise over its horizontal distance.
		player.headingRad = Math.atan2(player.pos.x - lamp.x, player.pos.z - lamp.z);
		player.headingUpDownRad = Math.atan2(lamp.y - player.pos.y, Math.hypot(lamp.x - player.pos.x, lamp.z - player.pos.z));
		frames(1, true);
		// Compares a pixel 40 above the screen centre, near the lamp, with one 100 from the top.
		int[] glow = pixel(640, 320), background = pixel(640, 100);
		assertTrue(glow[0] > background[0] + 30, "the lamp glows in the air past it: " + Arrays.toString(glow) + Arrays.toString(background));

		// A droid 5 ahead with hp 0 explodes on the next tick, so the newest effect must be that
		// Explosion.
		Droid droid = add(new Droid(game, player.pos.x, 0.05, player.pos.z - 5));
		droid.hp = 0;
		ticks(1);
		ParticleEffect explosion = game.particleEffects.get(game.particleEffects.size() - 1);
		assertTrue(explosion instanceof Explosion);
		Vec3 start = explosion.particles.get(0).pos.clone();
		ticks(1);
		assertNotEquals(start.lengthDifference(explosion.particles.get(0).pos), 0);
		// 92 ticks after the tick that created it, the explosion must have left particleEffects.
		ticks(91);
		assertFalse(game.particleEffects.contains(explosion), "spent after its longest particle");
	}

	/**
	 * Scans x from x0 to x1 - 1, with y from y0 to y1 - 1 for each x, reading one pixel per
	 * glReadPixels call, and stops at the first match; an empty rectangle gives false.
	 */
	private static boolean anyPixel(int x0, int y0, int x1, int y1, java.util.function.Predicate<int[]> test) {
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				if (test.test(pixel(x, y))) {
					return true;
				}
			}
		}
		return false;
	}
}
