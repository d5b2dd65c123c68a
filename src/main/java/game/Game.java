/*
 * Builds and runs the game world. The constructor makes the physics world, sound, player and
 * player light, then reloadEntities fills entities with the Allianshallen, Hall, lamps, Droid and
 * StarFighter entities and the items. tick advances one step in a fixed order: physics, entity
 * updates, enemy logic, player, then pruning of lights and effects. It rebuilds the world when the
 * player has died. render draws entities, effects and player into the MeshBatch, then the score
 * and KR text.
 */
package game;

import effects.Explosion;
import effects.ParticleEffect;
import effects.Smoke;

import entities.AK47;
import entities.Allianshallen;
import entities.Billys;
import entities.Deagle;
import entities.Entity;
import entities.Hall;
import entities.Jolt;
import entities.Lamp;
import entities.Minigun;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3f;

import lights.Light;
import lights.PlayerLight;
import lights.PositionLight;

import physics.Physics;

import renderer.ResourceHandler;
import renderer.glengine.MeshBatch;
import renderer.glengine.Window;

/**
 * Creates the world, the player, the lights and the effects, and joins them: tick runs one step of
 * the game and render hands everything to the MeshBatch.
 */
public class Game {

	public static boolean DEBUG = false;

	public Physics physics;
	public List<Entity> entities = new ArrayList<>();
	public List<Light> lights = new ArrayList<>();
	public List<ParticleEffect> particleEffects = new ArrayList<>();
	public Player player;
	public Sound sound;
	/**
	 * Counts completed ticks; every 600th tick spawns an item, which at the 1/60 s physics step is
	 * every 10 simulated seconds.
	 */
	public long tick = 0;

	/**
	 * Item spawn points on the hall floor. itemSpawnFree[i] is true while point i holds no item.
	 */
	private static final Vector3f[] ITEM_SPAWNS = { new Vector3f(54, 1.5f, 84), new Vector3f(59, 1.5f, 84),
			new Vector3f(50, 1.5f, 90), new Vector3f(62, 1.5f, 91), new Vector3f(44, 1.5f, 78),
			new Vector3f(70, 1.5f, 95), new Vector3f(68, 1.5f, 110), new Vector3f(74, 1.5f, 125) };
	public boolean[] itemSpawnFree = new boolean[ITEM_SPAWNS.length];

	private static final Vector3f[] LAMPS = { new Vector3f(45, 4, 80), new Vector3f(70, 4, 80),
			new Vector3f(95, 4, 80), new Vector3f(70, 4, 120) };

	public Game() {
		physics = new Physics();
		sound = new Sound();
		player = new Player(this);
		lights.add(new PlayerLight(new Vec3(1, 1, 1), 5, player));
		reloadEntities();
	}

	/**
	 * Builds the world again. Only the player's body and the items in his hands stay.
	 */
	public void reloadEntities() {
		// Bodies of dropped entities are taken out of the physics world; otherwise they would stay
		// in the simulation after the list forgets them.
		List<Entity> kept = new ArrayList<>();
		for (Entity e : entities) {
			if (e == player.entity || e == player.itemLeft || e == player.itemRight) {
				kept.add(e);
			} else {
				physics.remove(e.getBody());
			}
		}
		entities = kept;
		// Only PositionLights are cleared, so the PlayerLight added in the constructor survives a
		// rebuild.
		lights.removeIf(l -> l instanceof PositionLight);

		Vector3f noRotation = new Vector3f(0, 0, 0);
		entities.add(new Allianshallen(physics, new Vector3f(70, 0, 70), noRotation, this));
		entities.add(new Hall(physics, new Vector3f(70, 0, 120), noRotation, this));
		for (Vector3f pos : LAMPS) {
			entities.add(new Lamp(physics, new Vector3f(pos), noRotation));
			lights.add(new PositionLight(new Vec3(pos), new Vec3(1, 0.9, 0.7), 3));
		}

		entities.add(new Droid(this, 30, 0.05, 55));
		entities.add(new Droid(this, 40, 0.05, 95));
		entities.add(new Droid(this, 90, 0.05, 90));
		entities.add(new Droid(this, 105, 0.05, 45));
		entities.add(new Droid(this, 66, 0.05, 130));
		entities.add(new StarFighter(this, 100, 0.05, 75));

		// All points are marked free, then spawnItem runs once per point; each call fills one free
		// point, so all eight end up holding an item.
		for (int i = 0; i < itemSpawnFree.length; i++) {
			itemSpawnFree[i] = true;
		}
		for (int i = 0; i < itemSpawnFree.length; i++) {
			spawnItem();
		}
	}

	/**
	 * Puts a random item on a random free spawn point. Does nothing when no point is free.
	 */
	public void spawnItem() {
		List<Integer> free = new ArrayList<>();
		for (int i = 0; i < itemSpawnFree.length; i++) {
			if (itemSpawnFree[i]) {
				free.add(i);
			}
		}
		if (free.isEmpty()) {
			return;
		}
		// Uniform pick among free points: with free = [1, 4, 6] and random() = 0.5, (int)(0.5 * 3)
		// = 1 picks point 4.
		int index = free.get((int) (MathUtils.random() * free.size()));
		Vector3f spawn = ITEM_SPAWNS[index];
		Vector3f pos = new Vector3f(spawn);
		Vector3f rot = new Vector3f(0, 0, 0);
		Entity item;
		// (int)(random() * 5) is 0 to 4; 4 falls to the default and gives Billys.
		switch ((int) (MathUtils.random() * 5)) {
		case 0:
			item = new AK47(physics, pos, rot, this, index);
			break;
		case 1:
			item = new Deagle(physics, pos, rot, this, index);
			break;
		case 2:
			item = new Minigun(physics, pos, rot, this, index);
			break;
		case 3:
			item = new Jolt(physics, pos, rot, index);
			break;
		default:
			item = new Billys(physics, pos, rot, index);
		}
		entities.add(item);
		itemSpawnFree[index] = false;
		particleEffects.add(new Smoke(spawn.x, spawn.y, spawn.z, this));
	}

	public void tick() {
		physics.step();
		// size() is re-read on each pass, so an entity appended during an update is still updated
		// in the same tick.
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).update();
		}
		for (int i = 0; i < entities.size(); i++) {
			if (entities.get(i) instanceof Enemy) {
				Enemy enemy = (Enemy) entities.get(i);
				// Comparing alive before and after the enemy's tick gives one explosion on the
				// death itself, not one for every tick it stays dead.
				boolean wasAlive = enemy.alive;
				enemy.tick(this);
				if (wasAlive && !enemy.alive) {
					Vector3f c = enemy.getCenter();
					particleEffects.add(new Explosion(c.x, c.y, c.z, this, sound.POP));
				}
			}
		}
		player.tick(this, physics);
		lights.removeIf(l -> l.shallBeRemoved(this));
		particleEffects.removeIf(p -> p.tick(this));

		// A dead player is reset in place and the world is rebuilt, which again puts an item on
		// every spawn point.
		if (!player.alive) {
			player.resetHP();
			player.resetScore();
			player.moveToSpawn();
			player.alive = true;
			reloadEntities();
		}
		tick++;
		if (tick % 600 == 0) {
			spawnItem();
		}
	}

	public void render(MeshBatch mb) {
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).render(mb);
		}
		for (ParticleEffect effect : particleEffects) {
			effect.render(mb, player);
		}
		player.render(mb, this);

		// The score shines brighter for a while after it changes.
		float s = player.lastScoreTick > 0 ? 1 : 0.7f;
		mb.addString("SCORE " + player.getScore(), mb.nextVector3f(Window.width - 300, 20, 0), mb.nextVector3f(s, s, s), ResourceHandler.score);
		mb.addString(player.kr + " KR", mb.nextVector3f(20, 50, 0), mb.nextVector3f(1, 1, 0.3f), ResourceHandler.ui);
	}
}
