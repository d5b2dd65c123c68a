/*
 * A prop entity placed at a given position and rotation, using the table and tableTexture
 * resources with fixed Entity parameters.
 */
package entities;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Table extends Entity {
    public Table(Physics physics, Vector3f pos, Vector3f rot) {
        super(physics, pos, rot, ResourceHandler.table, null, true, ResourceHandler.tableTexture, 10, 1);
    }
}
