/*
 * A prop entity placed at a given position and rotation, using the speaker and speakerTexture
 * resources with fixed Entity parameters.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Speaker extends Entity {
    public Speaker(Physics physics, Vector3f pos, Vector3f rot) {
        super(physics, pos, rot, ResourceHandler.speaker, null, true, ResourceHandler.speakerTexture, 10, 0.4f);
    }
}
