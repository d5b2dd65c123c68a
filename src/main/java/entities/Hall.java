/*
 * Builds a static hall from a mesh scaled by 10 and fills it with a grid of furniture while it is
 * being constructed, adding that furniture straight to game.entities.
 */
package entities;

import game.Game;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Hall extends Entity {
    /**
     * This static field hides Entity's instance field scale inside Hall, so both the super call
     * and the layout use 10.
     */
    private static float scale = 10;

    public Hall(Physics physics, Vector3f pos, Vector3f rot, Game game) {
        super(physics, pos, rot, ResourceHandler.hall, ResourceHandler.hall,
                false, ResourceHandler.hallTexture, 0, scale);
        float w = 4.0f * scale;
        float h = 2.0f * scale;
        // Rows run along z and columns along x, 2 units in from the hall edges: at pos (0,0,0), z
        // takes -18 to 12 in steps of 6 and x takes -8 to about 5.2 in steps of 3.3. That gives 30
        // tables, each with two seats 1.5 apart.
        for (int z = (int) (pos.z - w * 0.5 + 2); z < (int) (pos.z + w * 0.5 - 2); z += 6)
            for (float x = pos.x - h * 0.5f + 2; x < pos.x + h * 0.5f - 2; x += 3.3f) {
                game.entities.add(new Table(physics, new Vector3f(x, 0.2f, z),
                        new Vector3f(0, 0, 0)));
                for (float dx = 0; dx <= 1.5f; dx += 1.5f) {
                    game.entities.add(new Computer(physics, new Vector3f(x + dx
                            - 1.3f, 1, z), new Vector3f(0, (float) Math
                            .toRadians(-90), 0)));
                    game.entities.add(new Keyboard(physics, new Vector3f(x + dx
                            - 0.55f, 1.1f, z + 0.3f), new Vector3f(0, (float) Math
                            .toRadians(-90), 0)));
                    game.entities.add(new Monitor(physics, new Vector3f(x + dx
                            - 0.4f, 0.3f, z - 0.3f), new Vector3f(0, (float) Math
                            .toRadians(-90), 0)));
                    game.entities.add(new Chair(physics, new Vector3f(x + dx
                            - 0.5f, 0.3f, z + 1.2f), new Vector3f(0, (float) Math
                            .toRadians(180), 0)));
                }
            }
    }
}
