/*
 * Base game object pairing a render mesh and texture with a physics rigid body. The constructor
 * builds either a box sized from the mesh bounds or a body from a collision mesh, and stores the
 * entity as the body's user pointer so physics results can name it. render rebuilds the draw
 * matrix from the body each frame; pickUp, moveToHand and throwItem take an item out of the world,
 * hold it beside the player and put it back with an impulse. onHit recasts the player's view ray
 * and pushes the hit body, spawning a head on a qualifying enemy hit. Several hooks are empty
 * defaults for subclasses.
 */
package entities;

import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.linearmath.Transform;

import game.Enemy;
import game.Game;
import game.Player;
import game.Vec3;

import javax.vecmath.AxisAngle4f;
import javax.vecmath.Matrix3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import org.lwjgl.assimp.AIMesh;

import physics.Physics;

import renderer.DiffuseNormalSpecularTexture;
import renderer.glengine.MeshBatch;

public class Entity {

    protected RigidBody body;
    protected Physics physics;
    public AIMesh mesh;
    public DiffuseNormalSpecularTexture dnsTexture;
    protected float scale;
    private boolean boxCollision;
    public AIMesh collisionMesh;
    public double throwDamage = 0;
    public int spawnIndex = -1;
    public boolean isHeadShotted = false;
    public double randomNumber = 0;

    /**
     * Scale defaults to 1 here, and the next constructor defaults debugYScale to 1.
     */
    public Entity(Physics physics, Vector3f pos, Vector3f rot, AIMesh mesh,
                  AIMesh collisionMesh, boolean boxCollision, DiffuseNormalSpecularTexture dnsTexture,
                  double weight) {
        this(physics, pos, rot, mesh, collisionMesh, boxCollision, dnsTexture,
                weight, 1.0f);
    }

    public Entity(Physics physics, Vector3f pos, Vector3f rot, AIMesh mesh,
                  AIMesh collisionMesh, boolean boxCollision, DiffuseNormalSpecularTexture dnsTexture,
                  double weight, float scale) {
        this(physics, pos, rot, mesh, collisionMesh, boxCollision, dnsTexture,
                weight, scale, 1.0f);
    }

    /**
     * debugYScale stretches only the box's y half extent and has no effect on mesh bodies.
     */
    public Entity(Physics physics, Vector3f pos, Vector3f rot, AIMesh mesh,
                  AIMesh collisionMesh, boolean boxCollision, DiffuseNormalSpecularTexture dnsTexture,
                  double weight, float scale, float debugYScale) {
        this.physics = physics;
        this.mesh = mesh;
        this.scale = scale;
        this.boxCollision = boxCollision;
        this.collisionMesh = collisionMesh;
        // For a box, the caller's pos vector is shifted in place by the mesh's bounding centre,
        // and that centre is kept in boxTranslation so render can undo the shift. Example: x
        // spanning -1 to 3 at scale 0.5 gives centre 1, so pos.x += 1, and half extent 4 * 0.5 *
        // 0.5 = 1.
        if (boxCollision) {
            Vector3f size = new Vector3f();
            Vector3f center = new Vector3f();
            getBounds(mesh, size, center);
            pos.x += center.x;
            pos.y += center.y;
            pos.z += center.z;
            boxTranslation = center;
            size.x *= 0.5f * scale;
            size.y *= 0.5f * scale * debugYScale;
            size.z *= 0.5f * scale;
            this.body = physics.createBox(size, pos, (float) weight, rot);
        } else
            this.body = physics.createBodyFromMesh(collisionMesh, pos,
                    (float) weight, rot, scale);
        this.dnsTexture = dnsTexture;
        // This has to run after the body exists; subclasses can override setBodyUserPointer.
        setBodyUserPointer();
        randomNumber = Math.random();
    }

    /**
     * Scans every vertex for per-axis min and max, writing the extent into size and the midpoint
     * into center; the starting values of ±999999 are the limits of what can be reported.
     */
    private void getBounds(AIMesh mesh, Vector3f size, Vector3f center) {
        float xmax = -999999, ymax = -999999, zmax = -999999, xmin = 999999, ymin = 999999, zmin = 999999;
        for (int i = 0; i < mesh.mNumVertices(); i++) {
            xmax = Math.max(xmax, mesh.mVertices().get(i).x());
            ymax = Math.max(ymax, mesh.mVertices().get(i).y());
            zmax = Math.max(zmax, mesh.mVertices().get(i).z());

            xmin = Math.min(xmin, mesh.mVertices().get(i).x());
            ymin = Math.min(ymin, mesh.mVertices().get(i).y());
            zmin = Math.min(zmin, mesh.mVertices().get(i).z());
        }
        size.x = xmax - xmin;
        size.y = ymax - ymin;
        size.z = zmax - zmin;
        center.x = (xmax + xmin) * 0.5f;
        center.y = (ymax + ymin) * 0.5f;
        center.z = (zmax + zmin) * 0.5f;
    }

    /**
     * Stays the zero vector for mesh bodies; the field initializer runs before the constructor
     * body, so the box branch's assignment takes effect.
     */
    protected Vector3f boxTranslation = new Vector3f();

    /**
     * The vertex transform is body * scale * translate(-boxTranslation): the mesh is first moved
     * so its bounding centre sits on the origin, then scaled, then placed by the body. The 16
     * copies convert the vecmath matrix into the engine's own matrix type.
     */
    public void render(MeshBatch meshBatch) {
        Transform trans = new Transform();
        body.getWorldTransform(trans);
        Matrix4f mat = new Matrix4f();
        trans.getMatrix(mat);
        renderer.glengine.Matrix4f real = new renderer.glengine.Matrix4f();
        real.m00 = mat.m00;
        real.m01 = mat.m01;
        real.m02 = mat.m02;
        real.m03 = mat.m03;
        real.m10 = mat.m10;
        real.m11 = mat.m11;
        real.m12 = mat.m12;
        real.m13 = mat.m13;
        real.m20 = mat.m20;
        real.m21 = mat.m21;
        real.m22 = mat.m22;
        real.m23 = mat.m23;
        real.m30 = mat.m30;
        real.m31 = mat.m31;
        real.m32 = mat.m32;
        real.m33 = mat.m33;
        real = real.multiply(renderer.glengine.Matrix4f.scale(scale, scale, scale));
        renderer.glengine.Matrix4f fix = renderer.glengine.Matrix4f.translate(-boxTranslation.x,
                -boxTranslation.y, -boxTranslation.z);
        real = real.multiply(fix);
        meshBatch.add(mesh, dnsTexture, real);
    }

    protected void setBodyUserPointer() {
        body.setUserPointer(this);
    }

    public void update() {

    }

    public Vector3f getCenter() {
        Transform trans = new Transform();
        body.getWorldTransform(trans);
        return trans.origin;
    }

    public RigidBody getBody() {
        return body;
    }

    public void collidedWith(Entity entity) {

    }

    /**
     * Bullet marks a static body with zero inverse mass, so entities built with weight 0 report
     * true.
     */
    public boolean isStatic() {
        if (body.getInvMass() == 0)
            return true;
        return false;
    }

    public void cleanUp() {

    }


    public boolean canBePickedUp() {
        return false;
    }

    public boolean use(Game game, Physics.CustomClosestRayResultCallback c) {
        return false;
    }

    /**
     * The player's forward is -dir, as onHit's ray toward pos - far * dir shows, so the impulse of
     * strength 24 points along -dir. The body is added back first because pickUp removed it, and
     * activate wakes it.
     */
    public void throwItem(Player player) {
        Vec3 dir = new Vec3(0, 0, 0);
        dir.x = Math.cos(-player.headingUpDownRad)
                * Math.sin(player.headingRad);
        dir.y = Math.sin(-player.headingUpDownRad);
        dir.z = Math.cos(-player.headingUpDownRad)
                * Math.cos(player.headingRad);
        dir.normalize();

        float strength = 24;

        physics.add(body);
        body.applyCentralImpulse(new Vector3f((float) (-dir.x * strength),
                (float) (-dir.y * strength), (float) (-dir.z * strength)));
        body.activate();
    }


    public boolean isPlayer() {
        return false;
    }

    public void renderInHand(MeshBatch mb, boolean leftHand) {

    }

    /**
     * Puts the held body 1 unit from the player along -dir, with pitch halved and raised by 0.4
     * and yaw shifted by angle. sign is 1 for a negative angle and -1 otherwise, so sign * angle
     * is always -|angle|: angle -0.25 or 0.2 gives yaw headingRad + 90 - 0.25 or headingRad + 90 -
     * 0.2.
     */
    public void moveToHand(Player player, float angle) {
        Vec3 dir = new Vec3(0, 0, 0);
        dir.x = Math.cos(-player.headingUpDownRad / 2.0 + 0.4f) * Math.sin(player.headingRad + angle);
        dir.y = Math.sin(-player.headingUpDownRad / 2.0 + 0.4f);
        dir.z = Math.cos(-player.headingUpDownRad / 2.0 + 0.4f) * Math.cos(player.headingRad + angle);
        dir.normalize();
        Transform trans = new Transform();
        body.getWorldTransform(trans);
        Matrix4f mat = new Matrix4f();
        trans.getMatrix(mat);
        float radius = 1;
        mat.setTranslation(new Vector3f(
                (float) (player.pos.x - radius * dir.x), (float) (player.pos.y - radius * dir.y),
                (float) (player.pos.z - radius * dir.z)));
        int sign;
        if (angle < 0)
            sign = 1;
        else
            sign = -1;
        mat.setRotation(new AxisAngle4f(new Vector3f(0.0f, 1.0f, 0.0f),
                (float) player.headingRad + 90 + sign * angle));
        trans.set(mat);
        body.setWorldTransform(trans);
        body.activate();
    }

    /**
     * Removing the body stops it simulating while held. Clearing spawnIndex after freeing the slot
     * stops a later pickup from freeing it again.
     */
    public void pickUp(Game game) {
        physics.remove(body);
        if (spawnIndex != -1) {
            game.itemSpawnFree[spawnIndex] = true;
            spawnIndex = -1;
        }
    }

    /**
     * Here this is the entity that was hit, since Deagle.use calls c.e.onHit. The view ray is cast
     * again from the player position to 150 units along -dir to get the hit point c.pos and the
     * hit entity c.e.
     */
    public void onHit(Game game) {
        Vec3 dir = new Vec3(0, 0, 0);
        dir.x = Math.cos(-game.player.headingUpDownRad)
                * Math.sin(game.player.headingRad);
        dir.y = Math.sin(-game.player.headingUpDownRad);
        dir.z = Math.cos(-game.player.headingUpDownRad)
                * Math.cos(game.player.headingRad);
        dir.normalize();
        float near = 0;
        Vector3f from = new Vector3f(
                (float) (game.player.pos.x - near * dir.x),
                (float) (game.player.pos.y - near * dir.y),
                (float) (game.player.pos.z - near * dir.z));

        float far = 150;
        Vector3f towards = new Vector3f(
                (float) (game.player.pos.x - far * dir.x),
                (float) (game.player.pos.y - far * dir.y),
                (float) (game.player.pos.z - far * dir.z));

        Physics.CustomClosestRayResultCallback c = game.physics.rayTest(from, towards);


        Transform trans = new Transform();
        body.getWorldTransform(trans);
        Matrix4f mat = new Matrix4f();
        trans.getMatrix(mat);

        Matrix3f rotation = new Matrix3f();
        mat.getRotationScale(rotation);

        // A force of 1000 along the view direction, applied at rel, the offset from the hit
        // entity's centre to the player position.
        float forceScale = 1000.0f;
        Vector3f force = new Vector3f((float) (-dir.x * forceScale),
                (float) (-dir.y * forceScale), (float) (-dir.z * forceScale));

        Vector3f cen = c.e.getCenter();
        Vector3f rel = new Vector3f((float) (game.player.pos.x - cen.x),
                (float) (game.player.pos.y - cen.y),
                (float) (game.player.pos.z - cen.z));
        // headshot: upright enemy hit within the head's height band
        if (rotation.m11 > 0.9 && this instanceof Enemy) {
            // m11 > 0.9 holds when this body's up axis is within about 26 degrees of world up. rly
            // is the hit height above the centre: centre y 1.0 and hit y 1.7 give 0.7, inside the
            // 0.53 to 0.94 band, while hit y 1.2 gives 0.2 and fails.
            float rly = c.pos.y - cen.y;
            if (rly > 0.53 && rly < 0.94 && !isHeadShotted) {
                // isHeadShotted limits the head spawn, the 50 points and the sound to one time per
                // entity.
                isHeadShotted = true;
                ZombieHead head = new ZombieHead(physics, new Vector3f(cen.x,
                        cen.y + 0.8f, cen.z), new Vector3f(0, 0, 0));
                game.entities.add(head);
                // The head gets half of the hit force, pushing it the same way as the body.
                float headForceScale = 0.5f;
                Vector3f headForce = new Vector3f(headForceScale * force.x,
                        headForceScale * force.y, headForceScale * force.z);
                head.body.applyCentralForce(headForce);
                game.player.addScore(50);
                game.sound.play(game.sound.POP);
            }
        }
        // activate wakes the body so that a sleeping one reacts to the force.
        c.e.getBody().applyForce(force, rel);
        c.e.getBody().activate();
    }

    public void useDown(Game game, Physics.CustomClosestRayResultCallback c) {

    }
}
