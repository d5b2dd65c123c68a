/*
 * Tests held items by driving one shared game through GameHarness: open starts it once, and the
 * static player carries over from test to test, so clear empties both hands and resets the player
 * before each test. Input is simulated with key and button presses, and time moves on with ticks.
 * Items enter the world through add and reach a hand through inLeftHand or throwAtDroid. Private
 * counters such as ammo, rot and hp are read with field. Damage is checked against the 1000 hp
 * that target gives each droid.
 */
package game;

import static game.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import entities.AK47;
import entities.Billys;
import entities.Chair;
import entities.Deagle;
import entities.Entity;
import entities.Jolt;
import entities.Minigun;
import entities.ZombieHead;

import javax.vecmath.Vector3f;

import lights.DecayingLight;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import renderer.glengine.MeshBatch;

/**
 * Items in the player's hands: picking up, throwing, the guns, the headshot and the consumables.
 */
class ItemTest {

	/**
	 * Shared by every test, so any state a test leaves on it shows up in the next test unless
	 * clear resets it.
	 */
	private static Player player;

	@BeforeAll
	static void open() {
		player = start().player;
	}

	@BeforeEach
	void clear() {
		// Both hands are emptied before resetPlayer, so a gun or consumable from an earlier test
		// cannot fire, be eaten or be thrown in this one.
		player.itemLeft = null;
		player.itemRight = null;
		resetPlayer();
	}

	/**
	 * Shift + a click of the given button, as the player takes or throws with that hand.
	 */
	private static void shiftClick(int button) {
		// Shift stays down through both the press tick and the release tick, so the whole click
		// counts as a take or a throw rather than a use.
		key(GLFW_KEY_LEFT_SHIFT, true);
		click(button);
		key(GLFW_KEY_LEFT_SHIFT, false);
	}

	/**
	 * The press and the release each get their own tick, so the game sees one separate press per
	 * click; a Deagle fires only once per click.
	 */
	private static void click(int button) {
		button(button, true);
		ticks(1);
		button(button, false);
		ticks(1);
	}

	/**
	 * Places the droid 3 ahead and `right` to the side, just above the ground at y 0.05. Its 1000
	 * hp keeps it alive through every shot here, so damage reads as 1000 minus hp.
	 */
	private static Droid target(double right) {
		Droid droid = add(new Droid(game, ahead(3, right, 0).x, 0.05, ahead(3, right, 0).z));
		droid.hp = 1000;
		return droid;
	}

	/**
	 * The item is added to the world and set as the left item before pickUp runs with the game.
	 */
	private static <E extends Entity> E inLeftHand(E item) {
		player.itemLeft = add(item);
		item.pickUp(game);
		return item;
	}

	@Test
	void shiftClickTakesAnItemWithinFourUnitsIntoThatHandAndThrowsIt() {
		// This Deagle stands 6 ahead, outside the four-unit reach, so the shift-click leaves the
		// hand empty. It is then taken out of physics and the entity list so the next take cannot
		// pick it up.
		Deagle far = add(new Deagle(game.physics, ahead(6, 0, 0), new Vector3f(), game));
		shiftClick(GLFW_MOUSE_BUTTON_RIGHT);
		assertNull(player.itemRight);
		game.physics.remove(far.getBody());
		game.entities.remove(far);

		AK47 ak = add(new AK47(game.physics, ahead(2, 0, 0), new Vector3f(), game));
		shiftClick(GLFW_MOUSE_BUTTON_RIGHT);
		assertSame(ak, player.itemRight);
		// Once taken, the AK leaves the world and sits 1 unit from the player's position.
		assertFalse(inWorld(ak));
		Vec3 hand = new Vec3(ak.getCenter());
		assertEquals(1, hand.lengthDifference(player.pos), 0.01);

		shiftClick(GLFW_MOUSE_BUTTON_RIGHT);
		assertNull(player.itemRight);
		assertTrue(inWorld(ak));
		Vector3f velocity = new Vector3f();
		ak.getBody().getLinearVelocity(velocity);
		// After resetPlayer the view points along -z, so a throw along the view shows as a z
		// velocity below -5.
		assertTrue(velocity.z < -5, "thrown along the view: " + velocity);
	}

	@Test
	void heldAk47KeepsFiringWhileDeagleFiresOnceAClickAndAnEmptyGunDealsNothing() {
		Droid droid = target(0);
		inLeftHand(new AK47(game.physics, ahead(1, 0, 0), new Vector3f(), game));
		// The light count is taken before firing, so the single muzzle light can be told apart.
		int lights = game.lights.size();
		button(GLFW_MOUSE_BUTTON_LEFT, true);
		ticks(1);
		// The first tick with the button held lands one 20-damage shot: 1000 - 20 = 980.
		assertEquals(980, droid.hp);
		assertEquals(lights + 1, game.lights.size());
		ticks(12);
		button(GLFW_MOUSE_BUTTON_LEFT, false);
		// Holding for 12 more ticks adds two more 20-damage shots: 980 - 40 = 940.
		assertEquals(940, droid.hp, "two more shots while held");

		resetPlayer();
		droid = target(0);
		Deagle deagle = inLeftHand(new Deagle(game.physics, ahead(1, 0, 0), new Vector3f(), game));
		button(GLFW_MOUSE_BUTTON_LEFT, true);
		ticks(10);
		button(GLFW_MOUSE_BUTTON_LEFT, false);
		ticks(1);
		// The button is held for 10 ticks, but the Deagle still fires once, for 40: 1000 - 40 =
		// 960.
		assertEquals(960, droid.hp, "one shot for one click");
		// One shot leaves 6 rounds, so six more clicks empty the gun.
		assertEquals(6, field(deagle, "ammo"));
		for (int i = 0; i < 6; i++) {
			click(GLFW_MOUSE_BUTTON_LEFT);
		}
		assertEquals(0, field(deagle, "ammo"));
		// hp is saved before the click that meets zero ammo, so the assertion shows that click
		// changed nothing.
		double hp = droid.hp;
		click(GLFW_MOUSE_BUTTON_LEFT);
		assertEquals(hp, droid.hp, "an empty gun deals nothing");
	}

	@Test
	void aShotPushesWhatItHits() {
		// The chair stands 3 ahead, in the line of fire, so one AK shot should move it along -z.
		Chair chair = add(new Chair(game.physics, ahead(3, 0, 0), new Vector3f()));
		inLeftHand(new AK47(game.physics, ahead(1, 0, 0), new Vector3f(), game));
		click(GLFW_MOUSE_BUTTON_LEFT);
		Vector3f velocity = new Vector3f();
		chair.getBody().getLinearVelocity(velocity);
		assertTrue(velocity.z < -1, "pushed along the shot: " + velocity);
	}

	@Test
	void minigunFiresFastForFiveAndTurnsItsBarrel() {
		Droid droid = target(0);
		Minigun minigun = inLeftHand(new Minigun(game.physics, ahead(1, 0, 0), new Vector3f(), game));
		button(GLFW_MOUSE_BUTTON_LEFT, true);
		// Shots come on ticks 1, 3, 5, 7 and 9, which makes five shots of 5: 1000 - 25 = 975, ammo
		// 200 - 5 = 195, and rot reaches 50.
		ticks(9);
		button(GLFW_MOUSE_BUTTON_LEFT, false);
		assertEquals(975, droid.hp, "a shot every second tick");
		assertEquals(195, field(minigun, "ammo"));
		assertEquals(50f, field(minigun, "rot"));
	}

	@Test
	void gunLightFadesAndExpires() {
		target(0);
		inLeftHand(new Deagle(game.physics, ahead(1, 0, 0), new Vector3f(), game));
		click(GLFW_MOUSE_BUTTON_LEFT);
		// The newest light in the list is taken to be the Deagle's flash.
		DecayingLight light = (DecayingLight) game.lights.get(game.lights.size() - 1);
		float strength = light.getStrength();
		// A real sleep comes before the tick because the fade follows elapsed time. About 50 ms
		// in, the light is weaker; about 300 ms in, it is gone from game.lights.
		sleep(50);
		ticks(1);
		assertTrue(light.getStrength() < strength, "fades");
		sleep(250);
		ticks(1);
		assertFalse(game.lights.contains(light));
	}

	@Test
	void headshotKnocksTheHeadOffOnceAndTheHeadCanBeTaken() {
		Droid droid = target(0);
		inLeftHand(new Deagle(game.physics, ahead(1, 0, 0), new Vector3f(), game));
		int score = player.getScore();
		// Heads are counted before the shot, so the second shot can be shown to add none.
		long heads = game.entities.stream().filter(e -> e instanceof ZombieHead).count();
		click(GLFW_MOUSE_BUTTON_LEFT);
		assertTrue(droid.isHeadShotted);
		// A headshot adds 50 to the score, and the newest entity is the head, which can be picked
		// up.
		assertEquals(score + 50, player.getScore());
		ZombieHead head = (ZombieHead) game.entities.get(game.entities.size() - 1);
		assertTrue(head.canBePickedUp());

		// The droid's velocity is zeroed so the second shot still hits it where it stands.
		droid.getBody().setLinearVelocity(new Vector3f());
		click(GLFW_MOUSE_BUTTON_LEFT);
		assertEquals(score + 50, player.getScore(), "the head comes off only once");
		assertEquals(heads + 1, game.entities.stream().filter(e -> e instanceof ZombieHead).count());
	}

	@Test
	void joltIsDrunkAndBillysIsEaten() {
		Jolt jolt = inLeftHand(new Jolt(game.physics, ahead(1, 0, 0), new Vector3f()));
		int score = player.getScore();
		click(GLFW_MOUSE_BUTTON_LEFT);
		// Drinking empties the hand and removes the Jolt from the entity list. It adds 20 to the
		// score and leaves joltTimer one below Jolt.DURATION after the click's ticks.
		assertNull(player.itemLeft);
		assertFalse(game.entities.contains(jolt));
		assertEquals(score + 20, player.getScore());
		assertEquals(Jolt.DURATION - 1, player.joltTimer);
		ticks(60);
		// One frame is rendered partway through the jolt, so MeshBatch.fov shows the wider 70.
		frames(1, true);
		assertEquals(70, MeshBatch.fov, "wider view during the jolt");

		player.takeDamage(50);
		inLeftHand(new Billys(game.physics, ahead(1, 0, 0), new Vector3f()));
		click(GLFW_MOUSE_BUTTON_LEFT);
		// 50 damage followed by one Billys leaves hp at 70. The score is now 30 above its starting
		// value.
		assertEquals(70.0, field(player, "hp"));
		assertEquals(score + 30, player.getScore());
		for (int i = 0; i < 2; i++) {
			inLeftHand(new Billys(game.physics, ahead(1, 0, 0), new Vector3f()));
			click(GLFW_MOUSE_BUTTON_LEFT);
		}
		// Two more Billys from 70 would go past 100, but hp is held at 100.
		assertEquals(100.0, field(player, "hp"), "health stops at 100");
	}

	/**
	 * Throws the item from the right hand at a droid standing in its path, until the droid is
	 * knocked into its PHYSICS state or 40 ticks have passed.
	 */
	private static Droid throwAtDroid(Entity item) {
		// The right hand holds an item 0.44 to the right of the eye, so the droid stands there.
		Droid droid = target(0.44);
		// The item is held for one tick before the shift-click throws it from the right hand.
		player.itemRight = add(item);
		item.pickUp(game);
		ticks(1);
		shiftClick(GLFW_MOUSE_BUTTON_RIGHT);
		// The wait ends as soon as the droid is in PHYSICS. If the throw misses, it stops after 40
		// ticks with the droid in some other state, and the caller's assertion fails.
		for (int i = 0; i < 40 && droid.state != Enemy.State.PHYSICS; i++) {
			ticks(1);
		}
		return droid;
	}

	@Test
	void thrownJoltKnocksAnEnemyOverAndHurtsIt() {
		Jolt jolt = new Jolt(game.physics, ahead(1, 0, 0), new Vector3f());
		Droid droid = throwAtDroid(jolt);
		assertEquals(Enemy.State.PHYSICS, droid.state);
		// A Jolt hit costs 34 hp, and the can is no longer marked as in a throw.
		assertEquals(1000 - 34, droid.hp);
		assertFalse(jolt.inThrow);
	}

	@Test
	void thrownBillysKnocksAnEnemyOverWithoutHurtingIt() {
		Droid droid = throwAtDroid(new Billys(game.physics, ahead(1, 0, 0), new Vector3f()));
		assertEquals(Enemy.State.PHYSICS, droid.state);
		// A Billys hit knocks the droid over, but hp stays at 1000.
		assertEquals(1000, droid.hp);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interruption fails the test instead of letting it go on after a cut-short wait.
			throw new AssertionError(e);
		}
	}
}
