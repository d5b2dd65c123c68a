/*
 * An Enemy built from the droid mesh, its low-poly variant and the metal texture.
 */
package game;

import renderer.ResourceHandler;

public class Droid extends Enemy {
    public Droid(Game game, double x, double y, double z) {
        super(game, x, y, z, ResourceHandler.droid, ResourceHandler.droid_low, ResourceHandler.metal);
    }
}
