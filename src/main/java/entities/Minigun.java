/*
 * Implements a weapon entity that the player can pick up and that tracks ammo, a short refire
 * countdown and a spin angle. useDown lets a shot through only when the countdown, which update
 * lowers each tick, has run out. use then spends a round, damages whatever the ray hit and adds a
 * DecayingLight. render draws the world model from its physics transform plus the spin.
 * renderInHand draws a muzzle flash only right after a shot, along with the remaining ammo as
 * screen text.
 */
package entities;

import com.bulletphysics.linearmath.Transform;

import game.Enemy;
import game.Game;
import game.Vec3;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

import lights.DecayingLight;

import physics.Physics;

import renderer.ResourceHandler;
import renderer.glengine.MeshBatch;
import renderer.glengine.Window;

public class Minigun extends Entity {

    private double damage = 5;
    private int ammo = 200;
    /**
     * Refire countdown. Starting at -1 lets the first useDown fire at once; use resets it to
     * RELOAD_TIME and update lowers it by one per call.
     */
    private int reloadTime = -1;
    Game game;
    /**
     * Spin angle that grows by 10 on every use call, even with no ammo, is never wrapped, and is
     * applied about the X axis in render.
     */
    private float rot;

    public Minigun(Physics physics, Vector3f pos, Vector3f rot, Game game) {
        this(physics, pos, rot, game, -1);
    }

    public Minigun(Physics physics, Vector3f pos, Vector3f rot, Game game, int itemSpawnIndex) {
        super(physics, pos, rot, ResourceHandler.minigun, null, true, ResourceHandler.scratch, 1, 0.8f);
        this.game = game;
        throwDamage = 20;
        spawnIndex = itemSpawnIndex;
    }


    @Override
    public boolean canBePickedUp() {
        return true;
    }

    private final int RELOAD_TIME = 2;

    @Override
    public boolean use(Game game, Physics.CustomClosestRayResultCallback callback) {
        // The reset and the spin happen before the ammo check, so an empty gun still spins and
        // still restarts the countdown.
        reloadTime = RELOAD_TIME;
        rot += 10;
        if (ammo <= 0) return false;
        // Only an entity hit by the ray is affected. An Enemy also loses damage (5) hp per shot,
        // so a 100 hp enemy needs 20 hits.
        if (callback.e != null) {
            callback.e.onHit(game);
            if (callback.e instanceof Enemy) {
                Enemy enemy = (Enemy) callback.e;
                enemy.hp -= damage;
            }
        }
        game.sound.play(game.sound.MINIGUN);
        ammo--;
        light();
        // Always reports false, whether or not a round was fired.
        return false;
    }

    private void light() {
        // The light goes at player + 2*(player - gun center). For example, with the player at x=0
        // and the gun at x=1, v becomes -2, so the light sits at x=-2, on the far side of the
        // player from the gun.
        Vec3 v = game.player.pos.subtract(new Vec3(getCenter()));
        v.multiply(2);
        game.lights.add(new DecayingLight(new Vec3(game.player.pos.x + v.x, game.player.pos.y + v.y, game.player.pos.z + v.z), new Vec3(1, 0.5, 0.1), 1f, 200) {
            @Override
            public float getLightDirPow() {
                return 0;
            }

            @Override
            public Vec3 getDir() {
                return new Vec3(0, 0, 0);
            }

            @Override
            public boolean volumetric() {
                return false;
            }
        });
    }

    @Override
    public void render(MeshBatch meshBatch) {
        // Copies the physics world transform element by element into the engine's own matrix type,
        // then appends the entity scale, the negated box offset and the spin about X.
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
        real = real.multiply(renderer.glengine.Matrix4f.rotate(rot, 1, 0, 0));
        meshBatch.add(mesh, dnsTexture, real);
    }

    @Override
    public void useDown(Game game, Physics.CustomClosestRayResultCallback callback) {
        // With RELOAD_TIME 2, a held trigger fires, then needs two update calls to bring the
        // countdown from 2 to 0 before the next shot.
        if (reloadTime <= 0) {
            use(game, callback);
            reloadTime = RELOAD_TIME;
        }
    }

    @Override
    public void update() {
        reloadTime--;
    }

    @Override
    public void renderInHand(MeshBatch mb, boolean leftHand) {
        // The flash shows only while the countdown still equals RELOAD_TIME, that is, before
        // update has run since the shot. The shot that empties the gun leaves ammo at 0, so it
        // gets no flash.
        if (reloadTime >= RELOAD_TIME && ammo > 0) {
            float angle = leftHand ? 0.2f : -0.25f;
            Vec3 l = new Vec3(0, 0, 0);
            float offset = 0.2f;
            float divisor = 4;
            // Builds a direction from yaw, shifted by the hand angle, and from pitch, divided by 4
            // and raised by 0.2 rad. After normalizing and scaling, the flash sits 2.5 units back
            // from the player along it.
            l.x = Math.cos(-game.player.headingUpDownRad / divisor + offset) * Math.sin(game.player.headingRad + angle);
            l.y = Math.sin(-game.player.headingUpDownRad / divisor + offset);
            l.z = Math.cos(-game.player.headingUpDownRad / divisor + offset) * Math.cos(game.player.headingRad + angle);

            l.normalize();
            l.multiply(2.5);
            float x = (float) (game.player.pos.x - l.x);
            float y = (float) (game.player.pos.y - l.y);
            float z = (float) (game.player.pos.z - l.z);
            renderer.glengine.Matrix4f.Pipeline p = new renderer.glengine.Matrix4f.Pipeline();
            // A random roll and a random scale between 0.6 and 0.9 make each flash frame differ.
            p.add(renderer.glengine.Matrix4f.rotate((float) (Math.random() * 360), 0, 0, 1));
            p.add(renderer.glengine.Matrix4f.rotate((float) Math.toDegrees(game.player.headingRad), 0, 1, 0));
            float scale = 0.6f + (float) Math.random() * 0.3f;
            p.add(renderer.glengine.Matrix4f.scale(scale, scale, scale));
            p.addTranslate(x, y, z);
            mb.addTransparent(ResourceHandler.quad, ResourceHandler.muzzleFlash, p.getMatrix(), mb.nextVector3f(1, 1, 1), true, 0.5f, 1, new Vec3(x, y, z));
        }
        // Ammo text goes 20 pixels from the left edge for the left hand and 285 pixels from the
        // right edge otherwise, both 80 pixels above the bottom.
        if (leftHand)
            mb.addString("Minigun AMMO " + ammo, mb.nextVector3f(20, Window.height - 80, 0), mb.nextVector3f(1, 1, 0.3f), ResourceHandler.ui);
        else
            mb.addString("Minigun AMMO " + ammo, mb.nextVector3f(Window.width - 285, Window.height - 80, 0), mb.nextVector3f(1, 1, 0.3f), ResourceHandler.ui);
    }
}
