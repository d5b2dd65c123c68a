/*
 * Emits 20 grey particles of size 1.0 from one point, each moving in a random direction at speed
 * 0.05 and living (int)(90*r+1) ticks.
 */
package effects;

import game.Game;
import game.MathUtils;
import game.Vec3;

public class Smoke extends ParticleEffect {
	
	public Smoke(double x, double y, double z, Game game) {
		super();
		
		for(int i = 0; i < 20; ++i) {
			Vec3 velocity = new Vec3(MathUtils.random()-0.5, MathUtils.random()-0.5, MathUtils.random()-0.5);
			velocity.normalize();
			velocity.multiply(0.05);
			
			Particle p = new Particle(new Vec3(x, y, z), velocity, (int)(90*MathUtils.random()+1), new Vec3(0.6f, 0.6f, 0.6f), 1.0, game);
			particles.add(p);
		}
		
	}
	
}
