/*
 * Enemy that uses the starFighter resource for both model arguments and scratch for the third.
 */
package game;

import renderer.ResourceHandler;

public class StarFighter extends Enemy {

	public StarFighter(Game game, double x, double y, double z) {
		super(game, x, y, z, ResourceHandler.starFighter, ResourceHandler.starFighter, ResourceHandler.scratch);
	}

}
