/*
 * Base for hostile physics entities that chase the player, punch at close range, get knocked about
 * when hit and topple when dead. tick runs once per game step: it lowers the attack cooldown and
 * fires the death reward once. It also sets the DroidModel animation state and adds or removes the
 * rigid body from the physics world by distance. A three-state machine picks the behaviour, using
 * the m11 term of the body rotation to tell upright from knocked down. render hands the body
 * transform to the model rather than drawing a mesh itself.
 */
package game;

import com.bulletphysics.linearmath.Transform;

import entities.Entity;

import javax.vecmath.AxisAngle4f;
import javax.vecmath.Matrix3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import org.lwjgl.assimp.AIMesh;

import renderer.DiffuseNormalSpecularTexture;
import renderer.ResourceHandler;
import renderer.glengine.MeshBatch;

public abstract class Enemy extends Entity {
    /**
     * FOLLOWING chases or punches, STANDING pushes a tilted body back upright, and PHYSICS waits
     * for a hit body to slow down.
     */
    public enum State {
        FOLLOWING, STANDING, PHYSICS
    }

    protected static float HEIGHT = 1.78f;
    protected DiffuseNormalSpecularTexture dnsTexture;
    protected Game game;
    /**
     * Records whether tick last added or removed the body. Starting true means the first tick far
     * from the player removes it.
     */
    protected boolean physicsActive = true;
    public double hp = 100;
    protected double attackRange = 2;
    private double damage = 10;
    /**
     * Ticks between punches. currentAttackCD counts down to 0 and is reset to this value after
     * each hit on the player.
     */
    private int attackCD = 60;
    private int currentAttackCD = 0;
    public boolean alive = true;
    /**
     * Every Enemy animates and draws through a DroidModel, whatever mesh the subclass passes in.
     */
    DroidModel model = new DroidModel(this);
    public State state = State.FOLLOWING;
    protected AIMesh mesh;
    protected AIMesh lowPolyMesh;

    public Enemy(Game game, double x, double y, double z, AIMesh mesh, AIMesh lowPolyMesh, DiffuseNormalSpecularTexture dnsTexture) {
        super(game.physics, new Vector3f((float) x, (float) y, (float) z), new Vector3f(0, 0, 0), ResourceHandler.enemyHitbox, null, true, dnsTexture, 30);
        this.game = game;
        this.mesh = mesh;
        this.lowPolyMesh = lowPolyMesh;
        this.dnsTexture = dnsTexture;
    }


    @Override
    public void render(MeshBatch mb) {
        // Uses the same transform copy, scale and box offset as the other physics entities; the
        // result becomes the root of the model's pipeline.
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
        renderer.glengine.Matrix4f fix = renderer.glengine.Matrix4f.translate(-boxTranslation.x, -boxTranslation.y, -boxTranslation.z);
        real = real.multiply(fix);
        renderer.glengine.Matrix4f.Pipeline p = new renderer.glengine.Matrix4f.Pipeline();
        p.add(real);
        model.render(mb, p);
    }

    private double disToPlayer() {
        Vector3f center = getCenter();
        Vec3 p = new Vec3(center.x, center.y, center.z);
        return p.lengthDifference(game.player.pos);
    }

    public void tick(Game game) {
        // Clamped at 0, so it never goes negative while the enemy is idle.
        currentAttackCD = Math.max(0, currentAttackCD - 1);
        // The alive flag makes onDead run only once, even though hp stays at or below 0
        // afterwards.
        if (hp <= 0 && alive) {
            onDead();
            alive = false;
        }

        model.update();

        double dis = disToPlayer();
        // The body leaves the physics world at 1000 units or more from the player and rejoins when
        // closer. physicsActive makes each switch happen once.
        double physicsDis = 1000;
        if (dis < physicsDis && !physicsActive) {
            physics.add(body);
            physicsActive = true;
        } else if (dis >= physicsDis && physicsActive) {
            physics.remove(body);
            physicsActive = false;
        }
        Transform trans = new Transform();
        body.getWorldTransform(trans);
        Matrix4f mat = new Matrix4f();
        trans.getMatrix(mat);
        // Horizontal unit direction to the player, times 100. Only the dead branch uses this
        // value.
        Vec3 dir = game.player.pos.subtract(getCenterVec3());
        dir.y = 0;
        dir.normalize();
        float force = 100;
        dir.multiply(force);
        Matrix3f mm = new Matrix3f();
        mat.getRotationScale(mm);

        if (alive) {
            if (state == State.STANDING) {

                // m11 is the cosine of the angle between the body's up axis and world up. Above
                // 0.99 means within about 8 degrees of upright.
                if (mm.m11 > 0.99) {
                    state = State.FOLLOWING;
                } else {
                    // Pushes upward at the tip of the body's local up axis (column 1 of the
                    // rotation), which gives a torque that rights the body.
                    body.applyForce(new Vector3f(0, 250, 0), new Vector3f(mat.m01, mat.m11, mat.m21));
                    body.activate();
                    model.state = Model.State.PUNCHING;
                }

            } else if (state == State.FOLLOWING) {
                // Below 0.5 means tilted more than 60 degrees, so the enemy switches to getting
                // back up.
                if (mm.m11 < 0.5) {
                    state = State.STANDING;
                } else if (disToPlayer() > attackRange) {
                    model.state = Model.State.WALKING;
                    dir = game.player.pos.subtract(getCenterVec3());
                    dir.y = 0;
                    dir.normalize();
                    dir.multiply(6000);
                    trans = new Transform();
                    body.getWorldTransform(trans);
                    mat = new Matrix4f();
                    trans.getMatrix(mat);
                    // Both angles are yaw with a -90 degree shift. delta is wrapped into -pi..pi
                    // with atan2(sin, cos) so the enemy turns the short way. For example, with
                    // target 170° and current -170°, the raw 340° wraps to -20°, and this tick
                    // turns 3% of that, -0.6°.
                    float targetRot = (float) (Math.toRadians(-90) + Math.atan2(dir.x, dir.z));

                    float currentRot = (float) (Math.atan2(mat.m00, mat.m20) - Math.toRadians(90));
                    float delta = (float) Math.atan2(Math.sin(targetRot - currentRot), Math.cos(targetRot - currentRot));
                    currentRot += delta * 0.03f;
                    // Replaces the whole rotation with pure yaw, which also cancels any tilt while
                    // walking; the translation is kept.
                    mat.setRotation(new AxisAngle4f(0, 1, 0, currentRot));
                    trans.set(mat);
                    body.applyCentralForce(new Vector3f((float) dir.x, 0, (float) dir.z));
                    Vector3f lin = new Vector3f();
                    body.getLinearVelocity(lin);
                    // Clears horizontal velocity and spin each tick, so walking comes from this
                    // tick's 6000-unit central force rather than built-up momentum.
                    body.setLinearVelocity(new Vector3f(0, lin.y, 0));
                    body.setAngularVelocity(new Vector3f(0, 0, 0));
                    body.setWorldTransform(trans);
                    body.activate();
                } else {
                    model.state = Model.State.PUNCHING;
                    // Punches land at most once every attackCD (60) ticks, each for damage (10).
                    if (currentAttackCD <= 0) {
                        game.player.takeDamage(damage);
                        game.sound.play(game.sound.PUNCH);
                        currentAttackCD = attackCD;
                    }
                }
            } else if (state == State.PHYSICS) {
                Vector3f lin = new Vector3f();
                body.getLinearVelocity(lin);
                // A hit body returns to STANDING once its linear speed falls below 1, which lets
                // the upright logic take over.
                if (lin.length() < 1) {
                    state = State.STANDING;
                }
            }

        } else {
            model.state = Model.State.DEAD;
            // While the corpse is still within about 16 degrees of upright, it is pushed
            // horizontally away from the player at its up-axis tip until it topples.
            if (mm.m11 > 0.96) {
                body.applyForce(new Vector3f((float) -dir.x, 0, (float) -dir.z), new Vector3f(mat.m01, mat.m11, mat.m21));
                body.activate();
            }
        }
    }

    private void onDead() {
        // Rewards the player with 30 kr and 100 score per kill.
        game.player.kr += 30;
        game.player.addScore(100);
    }

    @Override
    public void onHit(Game game) {
        // Any hit switches to PHYSICS first, so tick stops steering the body and lets it be
        // knocked about.
        state = State.PHYSICS;
        super.onHit(game);
    }

    public Vec3 getCenterVec3() {
        return new Vec3(getCenter().x, getCenter().y, getCenter().z);
    }
}
