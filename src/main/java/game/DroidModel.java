/*
 * Supplies the limb proportions and per-part drawing for a Model tied to one Enemy. The
 * constructor sets the body, arm, hand, head, leg and foot lengths. Each render override receives
 * a parent matrix, and for most parts an offset and a size. It then queues one ResourceHandler
 * mesh, always textured with zombieHeadTexture, into the MeshBatch.
 */
package game;

import renderer.ResourceHandler;
import renderer.glengine.Matrix4f;
import renderer.glengine.MeshBatch;

public class DroidModel extends Model {
    public DroidModel(Enemy enemy) {
        super(enemy);
        bodyTopWidth = 0.5f;
        bodyBotWidth = 0.2f;
        bodyHeight = 0.7f;
        armUpperLength = 0.3f;
        armLowerLength = 0.3f;
        handLength = 0.2f;
        headLength = 0.4f;
        legUpperLength = 0.35f;
        legLowerLength = 0.35f;
        feetLength = 0.3f;
    }

    @Override
    public void renderHead(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim) {
        // The head is skipped once the enemy is flagged isHeadShotted. Unlike the limbs, it is
        // moved to pos but not scaled by dim.
        if (!enemy.isHeadShotted) {
            // A new matrix is filled from m with set, and the pos translation is then appended to
            // it.
            Matrix4f mc = Matrix4f.scale(-1, -1, -1);
            mc.set(m);
            Matrix4f f = mc.multiply(Matrix4f.translate((float) pos.x, (float) pos.y, (float) pos.z));
            mb.add(ResourceHandler.zombieHead, ResourceHandler.zombieHeadTexture, f);
        }
    }

    @Override
    public void renderArm(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim) {
        Matrix4f mc = Matrix4f.scale(-1, -1, -1);
        mc.set(m);
        // Appends the pos translation and then the dim scale, so each limb is sized and placed
        // relative to the parent matrix.
        Matrix4f f = mc.multiply(Matrix4f.translate((float) pos.x, (float) pos.y, (float) pos.z).multiply(Matrix4f.scale((float) dim.x, (float) dim.y, (float) dim.z)));
        mb.add(ResourceHandler.zombieArm, ResourceHandler.zombieHeadTexture, f);
    }

    @Override
    public void renderLeg(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim) {
        Matrix4f mc = Matrix4f.scale(-1, -1, -1);
        mc.set(m);
        Matrix4f f = mc.multiply(Matrix4f.translate((float) pos.x, (float) pos.y, (float) pos.z).multiply(Matrix4f.scale((float) dim.x, (float) dim.y, (float) dim.z)));
        mb.add(ResourceHandler.zombieLeg, ResourceHandler.zombieHeadTexture, f);
    }

    @Override
    public void renderBody(MeshBatch mb, Matrix4f m) {
        // The body is drawn at m directly, with no offset or scale of its own.
        Matrix4f mc = Matrix4f.scale(1, 1, 1);
        mc.set(m);
        mb.add(ResourceHandler.zombieBody, ResourceHandler.zombieHeadTexture, mc);
    }

    @Override
    public void renderHand(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim, boolean left) {
        Matrix4f mc = Matrix4f.scale(-1, -1, -1);
        mc.set(m);
        Matrix4f f = mc.multiply(Matrix4f.translate((float) pos.x, (float) pos.y, (float) pos.z).multiply(Matrix4f.scale((float) dim.x, (float) dim.y, (float) dim.z)));
        // The left hand and the other hand use separate meshes, zombieHand and zombieHandFlip.
        mb.add(left ? ResourceHandler.zombieHand : ResourceHandler.zombieHandFlip, ResourceHandler.zombieHeadTexture, f);
    }

    @Override
    public void renderFoot(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim, boolean left) {
        Matrix4f mc = Matrix4f.scale(-1, -1, -1);
        mc.set(m);
        Matrix4f f = mc.multiply(Matrix4f.translate((float) pos.x, (float) pos.y, (float) pos.z).multiply(Matrix4f.scale((float) dim.x, (float) dim.y, (float) dim.z)));
        // Both feet share one mesh; the left flag does not change the result here.
        mb.add(ResourceHandler.zombieFoot, ResourceHandler.zombieHeadTexture, f);
    }
}
