package game;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;

import input.KeyHandler;
import input.MouseButtonHandler;
import input.MouseHandler;

import entities.Entity;
import entities.ZombieHead;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3f;

import org.lwjgl.BufferUtils;

import renderer.glengine.MeshBatch;
import renderer.glengine.Window;

/**
 * Opens the window and builds the Game as Main does, runs its loop a frame at a time, and sends
 * input through the game's own handlers.
 */
public class GameHarness {

	public static Window window;
	public static MeshBatch meshBatch;
	public static Game game;
	private static final KeyHandler KEYS = new KeyHandler();
	private static final MouseButtonHandler BUTTONS = new MouseButtonHandler();
	private static final MouseHandler MOUSE = new MouseHandler();
	private static List<Entity> added = new ArrayList<>();

	public static Game start() {
		window = new Window("Birdie 27 Game", 1280, 720);
		window.init(1, false, false);
		meshBatch = new MeshBatch(1280, 720);
		meshBatch.init();
		game = new Game();
		return game;
	}

	/**
	 * Ticks as Main's loop does, drawing only when draw is set. The window's own events are not
	 * polled: the input comes from the tests alone.
	 */
	public static void frames(int n, boolean draw) {
		for (int i = 0; i < n; i++) {
			game.tick();
			if (draw) {
				meshBatch.begin();
				game.render(meshBatch);
				meshBatch.end(game, window, game.player);
			}
			KeyHandler.update();
			MouseButtonHandler.update();
		}
	}

	public static void ticks(int n) {
		frames(n, false);
	}

	public static void key(int key, boolean down) {
		KEYS.invoke(0, key, 0, down ? GLFW_PRESS : GLFW_RELEASE, 0);
	}

	public static void button(int button, boolean down) {
		BUTTONS.invoke(0, button, down ? GLFW_PRESS : GLFW_RELEASE, 0);
	}

	public static void mouseTo(double x, double y) {
		MOUSE.invoke(0, x, y);
	}

	/**
	 * Puts the player on a clear part of the hall floor, 44 units beside the spawn, looking level
	 * along -z, with the world's enemies, the knocked off heads and what the tests added gone.
	 */
	public static void resetPlayer() {
		for (Entity e : game.entities) {
			if (e instanceof Enemy || e instanceof ZombieHead || added.contains(e)) {
				game.physics.remove(e.getBody());
			}
		}
		game.entities.removeIf(e -> e instanceof Enemy || e instanceof ZombieHead || added.contains(e));
		added.clear();
		game.player.resetHP();
		game.player.moveToSpawn();
		game.player.entity.getBody().translate(new Vector3f(44, 0, 8));
		game.player.headingRad = 0;
		game.player.headingUpDownRad = 0;
		// Lands on the floor.
		ticks(60);
	}

	/**
	 * A point ahead of the player's eye: forward along the view, right to the side, up above it.
	 */
	public static Vector3f ahead(double forward, double right, double up) {
		Vec3 p = game.player.pos;
		return new Vector3f((float) (p.x + right), (float) (p.y + up), (float) (p.z - forward));
	}

	public static <E extends Entity> E add(E entity) {
		game.entities.add(entity);
		added.add(entity);
		return entity;
	}

	public static boolean inWorld(Entity e) {
		return game.physics.getDynamicsWorld().getCollisionObjectArray().contains(e.getBody());
	}

	/**
	 * A private field's value, for state that only the HUD shows.
	 */
	public static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The drawn frame's colour at (x, y), counted from the top left, as {r, g, b}.
	 */
	public static int[] pixel(int x, int y) {
		ByteBuffer rgb = BufferUtils.createByteBuffer(3);
		glReadPixels(x, Window.height - 1 - y, 1, 1, GL_RGB, GL_UNSIGNED_BYTE, rgb);
		return new int[] { rgb.get(0) & 255, rgb.get(1) & 255, rgb.get(2) & 255 };
	}
}
