/*
 * Base for particle bursts: subclasses fill particles in their constructors, and tick advances and
 * prunes them. When tick returns true because the list is empty, the owner drops the effect.
 */
package effects;

import game.Game;
import game.Player;

import java.util.ArrayList;

import renderer.glengine.MeshBatch;

public abstract class ParticleEffect {
	
	/**
	 * If the effect needs to be removed from the particleEffect list.
	 */
	public boolean tick(Game game) {
		
		for(int i = 0; i < particles.size(); ++i) {
			if(particles.get(i).tick()) {
				// Decrementing i after a removal keeps the element that shifts into slot i from
				// being skipped.
				particles.remove(i);
				--i;
			}
		}
		
		if(particles.size() <= 0)
			return true;
		return false;
	}
	
	
	public ArrayList<Particle> particles = new ArrayList<Particle>();
	
	public void render(MeshBatch mb, Player player) {
		for(int i = 0; i < particles.size(); ++i) {
			
			// An index or null error while drawing one particle is printed, and the loop goes on
			// with the next particle.
			try {
				Particle p = particles.get(i);
				p.render(mb, player);
			} catch(IndexOutOfBoundsException e) {
				System.out.println("Non critical exception in render in ParticleEffect");
			} catch(NullPointerException e) {
				System.out.println("Non critical exception in render in ParticleEffect");
			}
			
		}
	}
	
}
