/*
 * A single billboard particle. tick moves it by a fixed velocity each call and counts down its
 * lifetime, and the owning effect drops it when tick returns true. render draws a textured quad
 * that turns with the player's view through the MeshBatch transparent queue, using the particle's
 * colour, colorMix and distance to the player.
 */
package effects;

import game.Game;
import game.MathUtils;
import game.Player;
import game.Vec3;

import renderer.ResourceHandler;
import renderer.glengine.Matrix4f;
import renderer.glengine.MeshBatch;
import renderer.glengine.Texture;

public class Particle {
	
	public Vec3 pos;
	Vec3 prevPos;
	Vec3 velocity;
	int ticksLeft;
	Vec3 color;
	double size = 0.5;
	double rot = 0;
	int totalTicks;
	Game game;
	Texture texture = ResourceHandler.smoke;
	double colorMix = 0.5;
	
	public Particle(Vec3 pos, Vec3 velocity, int ticks, Vec3 color, Game game) {
		// Default size is 0.14 plus 0.8 times a random value, e.g. 0.5 gives 0.54.
		this(pos, velocity, ticks, color, 0.14 + MathUtils.random() * (0.8), game);
	}
	
	public Particle(Vec3 pos, Vec3 velocity, int ticks, Vec3 color, double size, Game game) {
		this.pos = pos.clone();
		this.prevPos = pos.clone();
		this.velocity = velocity.clone();
		this.ticksLeft = ticks;
		this.color = color;
		this.size = size;
		this.rot = MathUtils.random()*360.0;
		this.totalTicks = ticks;
		this.game = game;
	}
	
	public Particle(Vec3 pos, Vec3 velocity, int ticks, Game game) {
		this.pos = pos.clone();
		this.prevPos = pos.clone();
		this.velocity = velocity.clone();
		this.ticksLeft = ticks;
		// Fire colouring: red is 1, green is a product of two random values, and blue is 0. Size
		// ranges from 0.7 upward by up to 4 times a random value.
		this.color = new Vec3(1, (float)(MathUtils.random()*(1-MathUtils.random())), 0);
		this.size = 0.7+MathUtils.random()*4.0;
		this.rot = MathUtils.random()*360.0;
		this.totalTicks = ticks;
		this.game = game;
	}
	
	/**
	 * If the particle needs to be removed from the particle list.
	 */
	public boolean tick() {
		// prevPos is saved before the move so it holds the last position. ticksLeft is decremented
		// before the check, so ticks=1 ends after the first tick, and 0 or negative also ends at
		// once.
		ticksLeft--;
		prevPos = pos.clone();
		pos.add(velocity);
		
		if(isDone() || ticksLeft <= 0)
			return true;
		return false;
	}
	
	/**
	 * This overridable hook never ends the particle here, so only the lifetime does.
	 */
	public boolean isDone() {
		return false;
	}
	
	public double realZ(Player p) {
		// The player distance is passed to addTransparent as its distance argument.
		return p.pos.lengthDifference(this.pos);
	}
	
	public void render(MeshBatch mb, Player player) {
		// With intrp fixed at 1.0, ix, iy and iz equal the current pos, so prevPos does not shift
		// the drawn point.
		double intrp = 1.0;
		
		double ix = prevPos.x + (pos.x - prevPos.x) * intrp;
		double iy = prevPos.y + (pos.y - prevPos.y) * intrp;
		double iz = prevPos.z + (pos.z - prevPos.z) * intrp;
		
		float size = (float)this.size;
		
		// The quad is rotated by the player's pitch and heading, converted to degrees, then scaled
		// and placed at the particle's position.
		Matrix4f.Pipeline p = new Matrix4f.Pipeline();
		p.add(Matrix4f.rotate((float)(Math.toDegrees(player.headingUpDownRad)), 1, 0, 0));
		p.add(Matrix4f.rotate((float)(Math.toDegrees(player.headingRad)), 0, 1, 0));
		p.add(Matrix4f.scale(size, size, size));
		p.add(Matrix4f.translate((float)ix, (float)iy, (float)iz));
		
		mb.addTransparent(ResourceHandler.quad, texture, p.getMatrix(), 
				mb.nextVector3f((float)color.x, (float)color.y, (float)color.z), false, (float)colorMix, realZ(player), pos);
	}
	
}
