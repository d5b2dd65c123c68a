/*
 * Builds a one-shot burst at a point: it adds a fading orange light to the game's light list and
 * fills the inherited particle list with 200 black particles, which ParticleEffect then ticks and
 * renders until every one has expired.
 */
package effects;

import game.Game;
import game.MathUtils;
import game.Vec3;

import lights.DecayingLight;

public class Explosion extends ParticleEffect {
	
	public Explosion(double x, double y, double z, Game game, int sound) {
		super();
		
		game.lights.add(new DecayingLight(new Vec3(x, y, z), new Vec3(1, 0.5, 0.1), 0.1f, 1200));
		
		for(int i = 0; i < 100; ++i) {
			
			{
				// The first particle of each pair never gets a negative y component, so it rises
				// or spreads sideways at speed 0.03. Its lifetime is (int)(90*r+1) for a random r,
				// e.g. r=0.5 gives 46 ticks.
				Vec3 velocity = new Vec3(MathUtils.random()-0.5, MathUtils.random(), MathUtils.random()-0.5);
				velocity.normalize();
				velocity.multiply(0.03);
				
				Particle p = new Particle(new Vec3(x, y, z), velocity, (int)(90*MathUtils.random()+1), new Vec3(0, 0, 0), game);
				particles.add(p);
			}
			
			{
				// The second particle has zero y velocity, so it spreads flat at speed 0.05 from
				// half a unit below the centre.
				Vec3 velocity = new Vec3(MathUtils.random()-0.5, 0, MathUtils.random()-0.5);
				velocity.normalize();
				velocity.multiply(0.05);
				
				Particle p = new Particle(new Vec3(x, y-0.5, z), velocity, (int)(90*MathUtils.random()+1), new Vec3(0, 0, 0), game);
				particles.add(p);
			}
			
		}
		
	}
	
}
