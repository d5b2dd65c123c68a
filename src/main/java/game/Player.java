/*
 * Drives the first-person character once per game tick. It reads keyboard, mouse-button and cursor
 * state from the static input handlers and turns it into forces on a physics body. It also updates
 * the yaw and pitch angles and the eye position, then casts a view ray that is used to pick up,
 * throw or use the items held in each hand. The body is an anonymous Entity that draws nothing and
 * is added to the game's entity list in the constructor. tick should run once per game tick,
 * because every timer counts down per call and mouse movement is measured against the cursor
 * position seen on the previous call.
 */
package game;

import static org.lwjgl.glfw.GLFW.*;

import com.bulletphysics.linearmath.Transform;

import entities.Entity;
import entities.Jolt;

import input.KeyHandler;
import input.MouseButtonHandler;
import input.MouseHandler;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;
import renderer.glengine.MeshBatch;

public class Player {
	
	public Vec3 pos = new Vec3(60, 0, 80);
	public double headingRad = 0;
	public double headingUpDownRad = 0;
	
	private double mousePrevX;
	private double mousePrevY;
	
	public Entity entity;
	
	public Entity itemLeft;
	public Entity itemRight;
	
	private double hp = 100;
	/**
	 * Set to game.tick by takeDamage.
	 */
	public int lastDamageTick = -99999;
	
	/**
	 * Starts at -1, then drops by one per tick without going below 0; while it lies strictly
	 * between 0 and Jolt.DURATION - 60, movement force doubles and a heartbeat plays.
	 */
	public int joltTimer = -1;
	/**
	 * Holds joltTimer's value from before this tick's decrement.
	 */
	public int prevJoltTimer = -1;
	
	public int kr = 200;
	
	private int score = 0;
	/**
	 * Set to 30 by addScore and counted down to 0 by tick.
	 */
	public int lastScoreTick = 0;
	
	public boolean alive = true;
	
	long lastCollideTick = -999;
	
	Game game;
	
		public Player(Game game) {
			this.game = game;
			mousePrevX = MouseHandler.x;
			mousePrevY = MouseHandler.y;
			
			// The body is created at one point and then moved to the spawn point by moveToSpawn
			// below.
			entity = new Entity(game.physics, new Vector3f(52, 0.5f, 75), new Vector3f(0, 0, 0), ResourceHandler.cube, null, true, ResourceHandler.ak, 100, 0.5f) {

				@Override
				public void render(MeshBatch meshBatch) {
					
				}

				@Override
				public boolean isPlayer() {
					return false;
				}
				
			};
			
			game.entities.add(entity);
			
			moveToSpawn();
		}

		public void resetHP() {
			this.hp = 100;
		}

		public void resetScore() {
			score = 0;
		}

		public void addScore(int s) {
			score += s;
			lastScoreTick = 30;
		}

		public void moveToSpawn() {
			Transform trans = new Transform();
			entity.getBody().getWorldTransform(trans);
			Matrix4f mat = new Matrix4f();
			trans.getMatrix(mat);
			// setTranslation replaces only the position, so the body's current rotation is kept.
			mat.setTranslation(new Vector3f(56, 1.6f, 87));
			trans.set(mat);
			
			entity.getBody().setWorldTransform(trans); 
			// Wakes the body so the physics engine does not leave it asleep after it is moved.
			entity.getBody().activate();
		}
	
		public void tick(Game game, Physics physics) {
			lastScoreTick--;
			lastScoreTick = Math.max(0, lastScoreTick);
			
			// alive is only ever cleared here, so a hit from takeDamage is noticed on the
			// following tick.
			if (hp <= 0) {
				alive = false;
			}
			
			prevJoltTimer = joltTimer;
			joltTimer = Math.max(0, joltTimer - 1);
			
			if (KeyHandler.pressed(GLFW_KEY_SPACE)) {
				Vector3f linVel = new Vector3f(0, 0, 0);
				entity.getBody().getLinearVelocity(linVel);
				
				// Jumping is allowed only while vertical speed is under 0.5, which means roughly
				// standing; DEBUG skips this check.
				if (Game.DEBUG || Math.abs(linVel.y) < 0.5) {
					entity.getBody().applyCentralForce(new Vector3f(0, 30000, 0));
					entity.getBody().activate();
				}
			}
			
			Vector3f linVel = new Vector3f(0, 0, 0);
			entity.getBody().getLinearVelocity(linVel);
			// Horizontal velocity is zeroed every tick, so sideways motion comes only from this
			// tick's force, while vertical velocity is kept for falling and jumping.
			entity.getBody().setLinearVelocity(new Vector3f(0, linVel.y, 0));
			
			double x = 0;
			double z = 0;
			
			if (KeyHandler.down(GLFW_KEY_D)) {
				x++; 
			}
			if (KeyHandler.down(GLFW_KEY_A)) {
				x--; 
			}
			if (KeyHandler.down(GLFW_KEY_S)) {
				z--;
			}
			if (KeyHandler.down(GLFW_KEY_W)) {
				z++; 
			}
			
			if (x !=0 || z != 0) {
				// The key direction becomes an angle, for example W alone gives a = π/2, and at
				// heading 0 the force then points along -z; W+D gives a = π/4 with the same
				// magnitude, so diagonal movement is no stronger.
				double a = Math.atan2(z, x);
				float force = joltTimer > 0 && joltTimer < Jolt.DURATION - 60 ? 40000 : 20000;
				
				if (KeyHandler.down(GLFW_KEY_LEFT_CONTROL) && Game.DEBUG) {
					force *= 10;
				}
				
				entity.getBody().applyCentralForce(new Vector3f((float) (force*Math.cos(headingRad + a)), 0, (float) (- force*Math.sin(headingRad + a))));
				entity.getBody().activate();
			}
			
			if (KeyHandler.down(GLFW_KEY_LEFT)) {
				headingRad -= 0.03;
			}
			if (KeyHandler.down(GLFW_KEY_RIGHT)) {
				headingRad += 0.03;
			}
			
			if (KeyHandler.down(GLFW_KEY_UP)) {
				headingUpDownRad -= 0.03;
			}
			if (KeyHandler.down(GLFW_KEY_DOWN)) {
				headingUpDownRad += 0.03;
			}
			
			Vector3f center = entity.getCenter();
			pos.x = center.x;
			// The eye sits 1.25 units above the body's center.
			pos.y = center.y + 1.25;
			pos.z = center.z;
			
			double mdx = MouseHandler.x - mousePrevX;
			double mdy = MouseHandler.y - mousePrevY;
			
			mousePrevX = MouseHandler.x;
			mousePrevY = MouseHandler.y;
			
			// 0.003 rad per pixel of mouse travel, so 100 px turns the view by 0.3 rad.
			headingRad -= mdx * 0.003;
			headingUpDownRad -= mdy * 0.003;
			headingUpDownRad = MathUtils.clamp(headingUpDownRad, Math.toRadians(-90), Math.toRadians(90));
			
			// l is a unit look vector, and the ray runs from pos toward pos - l*far; at heading 0
			// and pitch 0, l = (0,0,1) and the ray ends 150 units along -z.
			Vec3 l = new Vec3(0, 0, 0);
			l.x = Math.cos(-headingUpDownRad) * Math.sin(headingRad);
			l.y = Math.sin(-headingUpDownRad);
			l.z = Math.cos(-headingUpDownRad) * Math.cos(headingRad);
			l.normalize();
			
			float near = 0.0f;
			Vector3f from = new Vector3f((float) (pos.x - l.x*near), (float) (pos.y - l.y*near),
						(float) (pos.z - l.z*near));
			
			float far = 150f;
			Vector3f towards = new Vector3f((float) (pos.x - l.x*far), (float) (pos.y - l.y*far), (float) (pos.z - l.z*far));
			
			Physics.CustomClosestRayResultCallback c = game.physics.rayTest(from, towards);
			
			// hitFraction is measured along the 150-unit ray, so 4/150 ≈ 0.027 limits pickup to
			// hits within 4 units.
			float pickupRange = 4f;
			
			// On ticks after the initial press, a held right button calls useDown; on the press
			// tick itself, Shift picks up the hit entity or throws the held item, and a plain
			// press calls use, which drops the item from the game once it returns true.
			if (!KeyHandler.down(GLFW_KEY_LEFT_SHIFT) && MouseButtonHandler.pressed(GLFW_MOUSE_BUTTON_RIGHT) == false
					&& MouseButtonHandler.down(GLFW_MOUSE_BUTTON_RIGHT) && itemRight != null) {
				itemRight.useDown(game, c);
			}
			else if (MouseButtonHandler.pressed(GLFW_MOUSE_BUTTON_RIGHT)) {
				if (KeyHandler.down(GLFW_KEY_LEFT_SHIFT)) {
					if (itemRight == null) {
						if (c.e != null && c.e.canBePickedUp() && c.hitFraction < pickupRange / (far - near)) {
							itemRight = c.e;
							itemRight.pickUp(game);
						}
					}
					else {
						itemRight.throwItem(this);
						itemRight = null;
					}
				} else if (itemRight != null) {
					boolean removed = itemRight.use(game, c);
					
					if (removed) {
						game.entities.remove(itemRight);
						itemRight = null;
					}
				}
			}
			
			// The left hand follows the same rules as the right hand.
			if (!KeyHandler.down(GLFW_KEY_LEFT_SHIFT) && MouseButtonHandler.pressed(GLFW_MOUSE_BUTTON_LEFT) == false
					&& MouseButtonHandler.down(GLFW_MOUSE_BUTTON_LEFT) && itemLeft != null) {
				itemLeft.useDown(game, c);
			}
			else if (MouseButtonHandler.pressed(GLFW_MOUSE_BUTTON_LEFT)) {
				if (KeyHandler.down(GLFW_KEY_LEFT_SHIFT)) {
					if (itemLeft == null) {
						if (c.e != null && c.e.canBePickedUp() && c.hitFraction < pickupRange / (far - near)) {
							itemLeft = c.e;
							itemLeft.pickUp(game);
						}
					}
					else {
						itemLeft.throwItem(this);
						itemLeft = null;
					}
				} else {
					if (itemLeft != null) {
						boolean removed = itemLeft.use(game, c);
	
						if (removed) {
							game.entities.remove(itemLeft);
							itemLeft = null;
						}
					}
				}
			}
			
			if (itemRight != null) {
				// The right hand is offset by -0.5 and the left hand by +0.5.
				itemRight.moveToHand(this, -0.5f);
			}
			if (itemLeft != null) {
				itemLeft.moveToHand(this, 0.5f);
			}
			
			if (joltTimer > 0 && joltTimer < Jolt.DURATION - 60) {
				// Plays once every 45 game ticks during the jolt boost window.
				if (game.tick % 45 == 0) {
					game.sound.play(game.sound.HEARTBEAT);
				}
			}
		}

		public void render(MeshBatch mb, Game game) {
			if (itemLeft != null) {
				itemLeft.renderInHand(mb, true);
			}
			if (itemRight != null) {
				itemRight.renderInHand(mb, false);
			}
			
			// Health is shown cut down to an integer.
			mb.addString("HEALTH " + (int) hp, mb.nextVector3f(20, 20, 0), mb.nextVector3f(1, 1, 0.3f), ResourceHandler.ui);
		}

		public void takeDamage(double damage) {
			// Health is not clamped here and can go below zero.
			hp -= damage;
			lastDamageTick = (int) game.tick;
		}

		public void giveHealth(double hp) {
			this.hp += hp;
			// Health is capped at 100.
			this.hp = Math.min(100, this.hp);
		}

		public int getScore() {
			return this.score;
		}

}
