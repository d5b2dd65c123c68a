/*
 * Tests enemy behaviour on the one Game that GameHarness builds in open(). resetPlayer() runs
 * before each test and clears enemies and test-added entities, so each test places its own enemy
 * near the player with ahead() and add(), advances the game with ticks(), and reads the result
 * from the player, its private hp and the enemy's body.
 */
package game;

import static game.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import effects.Explosion;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Droids and the StarFighter: walking, punching, tumbling, dying.
 */
class EnemyTest {

	private static Player player;

	@BeforeAll
	static void open() {
		player = start().player;
	}

	@BeforeEach
	void reset() {
		resetPlayer();
	}

	/**
	 * Measures to player.pos, the eye point the camera follows, not to the body's centre.
	 */
	private static double distance(Enemy enemy) {
		return enemy.getCenterVec3().lengthDifference(player.pos);
	}

	/**
	 * m11 is the vertical part of the body's own up axis: 1 when upright and cos a after a tilt by
	 * a about a horizontal axis, so 0.99 allows about 8 degrees and 0.96 needs more than about 16.
	 */
	private static float upright(Enemy enemy) {
		Matrix4f m = new Matrix4f();
		enemy.getBody().getMotionState().getWorldTransform(new com.bulletphysics.linearmath.Transform()).getMatrix(m);
		return m.m11;
	}

	@Test
	void enemiesWalkToThePlayerAndPunchEverySixtyTicks() {
		StarFighter fighter = add(new StarFighter(game, ahead(8, 3, 0).x, 0.05, ahead(8, 3, 0).z));
		double start = distance(fighter);
		ticks(30);
		assertTrue(distance(fighter) < start - 1, "walks toward the player");
		assertEquals(Model.State.WALKING, fighter.model.state);

		// Waits at most 300 ticks for lastDamageTick to change, that is for the first punch to
		// land; the asserts expect 90 health after one punch and 80 after two.
		int lastDamage = player.lastDamageTick;
		for (int i = 0; i < 300 && player.lastDamageTick == lastDamage; i++) {
			ticks(1);
		}
		assertEquals(90.0, field(player, "hp"));
		assertEquals(Model.State.PUNCHING, fighter.model.state);
		lastDamage = player.lastDamageTick;
		// 59 ticks after the hit, one short of a 60-tick gap, so health must still be 90.
		ticks(59);
		assertEquals(90.0, field(player, "hp"), "no punch within 60 ticks of the last");
		for (int i = 0; i < 120 && player.lastDamageTick == lastDamage; i++) {
			ticks(1);
		}
		assertEquals(80.0, field(player, "hp"));
	}

	@Test
	void aHitEnemyTumblesThenRightsItselfAndFollowsAgain() {
		Droid droid = add(new Droid(game, ahead(6, 0, 0).x, 0.05, ahead(6, 0, 0).z));
		ticks(2);
		// Forces the physics state and pushes along -z at 0.8 above the centre of mass, so the
		// push also tips the droid over.
		droid.state = Enemy.State.PHYSICS;
		droid.getBody().applyImpulse(new Vector3f(0, 0, -80), new Vector3f(0, 0.8f, 0));
		boolean stood = false;
		// Allows 600 ticks for the droid to get back to FOLLOWING, noting whether it passed
		// through STANDING on the way.
		for (int i = 0; i < 600 && droid.state != Enemy.State.FOLLOWING; i++) {
			ticks(1);
			stood |= droid.state == Enemy.State.STANDING;
		}
		assertTrue(stood);
		assertEquals(Enemy.State.FOLLOWING, droid.state);
		assertTrue(upright(droid) > 0.99);
	}

	@Test
	void deadEnemyPaysOnceExplodesAndTopples() {
		Droid droid = add(new Droid(game, ahead(6, 0, 0).x, 0.05, ahead(6, 0, 0).z));
		ticks(2);
		int kr = player.kr;
		int score = player.getScore();
		// hp is set directly; one tick must be enough for death, the 30 kr and 100 score reward
		// and a new Explosion.
		droid.hp = 0;
		ticks(1);
		assertFalse(droid.alive);
		assertEquals(kr + 30, player.kr);
		assertEquals(score + 100, player.getScore());
		assertTrue(game.particleEffects.get(game.particleEffects.size() - 1) instanceof Explosion);
		// 120 more ticks must leave kr unchanged, so the reward is not paid again while the body
		// lies dead.
		ticks(120);
		assertEquals(kr + 30, player.kr);
		assertEquals(Model.State.DEAD, droid.model.state);
		assertTrue(upright(droid) < 0.96, "toppled");
	}
}
