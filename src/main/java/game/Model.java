/*
 * Poses and draws a jointed stick figure for an Enemy out of scaled cylinder meshes. Each update
 * call first snapshots every joint rotation. The animation for the current State then overwrites
 * them with a target pose computed from the frame counter and the enemy's fields. Each joint is
 * then stored as Vec3.interpolateTowards of its snapshot and target, and the frame advances.
 * render walks the skeleton with a stack of pipeline copies, so each segment inherits its parent's
 * rotation, and renderBox adds one mesh per box to the MeshBatch.
 */
package game;

import java.util.Stack;

import renderer.ResourceHandler;
import renderer.glengine.Matrix4f;
import renderer.glengine.MeshBatch;

public class Model {

	// base dimensions
	protected float bodyTopWidth = 1;
	protected float bodyBotWidth = 0.5f;
	protected float bodyHeight = 1;
	protected float armUpperLength = 1;
	protected float armLowerLength = 1;
	protected float handLength = 1;
	protected float headLength = 1;
	protected float legUpperLength = 1;
	protected float legLowerLength = 1;
	protected float feetLength = 1;

	// rotations
	protected Vec3 headRot = new Vec3();
	/**
	 * Each joint holds three angles that render applies in x, y, z order about the joint's pivot.
	 * Animations either replace a Vec3 or write single components in place, so components they
	 * skip keep their previous value.
	 */
	protected Vec3 legLeftUpperRot = new Vec3();
	protected Vec3 legLeftLowerRot = new Vec3();
	protected Vec3 footLeftRot = new Vec3();
	protected Vec3 legRightUpperRot = new Vec3();
	protected Vec3 legRightLowerRot = new Vec3();
	protected Vec3 footRightRot = new Vec3();
	protected Vec3 armLeftUpperRot = new Vec3();
	protected Vec3 armLeftLowerRot = new Vec3();
	protected Vec3 handLeftRot = new Vec3();
	protected Vec3 armRightUpperRot = new Vec3();
	protected Vec3 armRightLowerRot = new Vec3();
	protected Vec3 handRightRot = new Vec3();

	public static enum Limb
 {
		HAND_RIGHT, HEAD
	}

	/**
	 * Only jumpAnimation reads this, subtracting it so its cycle is measured from the tick stored
	 * by setAnimationStartTick.
	 */
	protected int animationStartTick = 0;
	/**
	 * Read on every walk and punch call for isHeadShotted and randomNumber, so it must be non-null
	 * before update runs in those states.
	 */
	Enemy enemy;

	public Model(Enemy e) {
		enemy = e;
	}
	/**
	 * Counts update calls and is passed as the tick to each animation; reset() clears rotations
	 * but leaves this counter.
	 */
	int frame = 0;

	public static enum State
 {
		WALKING, PUNCHING, DEAD
	}

	/**
	 * Any state other than WALKING or PUNCHING falls through to the dead pose in update.
	 */
	public State state = State.WALKING;

	public void update() {
		// update the model animation state
		Vec3 headRotOld = headRot.clone();
		Vec3 legLeftUpperRotOld = legLeftUpperRot.clone();
		Vec3 legLeftLowerRotOld = legLeftLowerRot.clone();
		Vec3 footLeftRotOld = footLeftRot.clone();
		Vec3 legRightUpperRotOld = legRightUpperRot.clone();
		Vec3 legRightLowerRotOld = legRightLowerRot.clone();
		Vec3 footRightRotOld = footRightRot.clone();
		Vec3 armLeftUpperRotOld = armLeftUpperRot.clone();
		Vec3 armLeftLowerRotOld = armLeftLowerRot.clone();
		Vec3 handLeftRotOld = handLeftRot.clone();
		Vec3 armRightUpperRotOld = armRightUpperRot.clone();
		Vec3 armRightLowerRotOld = armRightLowerRot.clone();
		Vec3 handRightRotOld = handRightRot.clone();
		if (state == State.WALKING) {
			walkAnimation(frame);
		} else if (state == State.PUNCHING) {
			punchAnimation(frame);
		} else {
			deadAnimation(frame);
		}
		// The raw targets written above are never kept directly; each joint ends up as the
		// interpolateTowards result of its snapshot and target with this factor.
		float smoothing = 0.05f;
		headRot = Vec3.interpolateTowards(headRotOld, headRot, smoothing);
		legLeftUpperRot = Vec3.interpolateTowards(legLeftUpperRotOld, legLeftUpperRot, smoothing);
		legLeftLowerRot = Vec3.interpolateTowards(legLeftLowerRotOld, legLeftLowerRot, smoothing);
		footLeftRot = Vec3.interpolateTowards(footLeftRotOld, footLeftRot, smoothing);
		legRightUpperRot = Vec3.interpolateTowards(legRightUpperRotOld, legRightUpperRot, smoothing);
		legRightLowerRot = Vec3.interpolateTowards(legRightLowerRotOld, legRightLowerRot, smoothing);
		footRightRot = Vec3.interpolateTowards(footRightRotOld, footRightRot, smoothing);
		armLeftUpperRot = Vec3.interpolateTowards(armLeftUpperRotOld, armLeftUpperRot, smoothing);
		armLeftLowerRot = Vec3.interpolateTowards(armLeftLowerRotOld, armLeftLowerRot, smoothing);
		handLeftRot = Vec3.interpolateTowards(handLeftRotOld, handLeftRot, smoothing);
		armRightUpperRot = Vec3.interpolateTowards(armRightUpperRotOld, armRightUpperRot, smoothing);
		armRightLowerRot = Vec3.interpolateTowards(armRightLowerRotOld, armRightLowerRot, smoothing);
		handRightRot = Vec3.interpolateTowards(handRightRotOld, handRightRot, smoothing);
		frame++;
	}

	/**
	 * Targets zero rotation for every joint except the head, which keeps its angles. Fresh Vec3s
	 * also clear components left by other states, such as punching's upper-arm z of ±70.
	 */
	private void deadAnimation(int tick) {
		legLeftUpperRot = new Vec3();
		legLeftLowerRot = new Vec3();
		footLeftRot = new Vec3();
		legRightUpperRot = new Vec3();
		legRightLowerRot = new Vec3();
		footRightRot = new Vec3();
		armLeftUpperRot = new Vec3();
		armLeftLowerRot = new Vec3();
		handLeftRot = new Vec3();
		armRightUpperRot = new Vec3();
		armRightLowerRot = new Vec3();
		handRightRot = new Vec3();

	}

	public void setAnimationStartTick(int tick) {
		animationStartTick = tick;
	}

	public void walkAnimation(int tick) {

		// A headshot halves the period. Since phase advances 0.5 per tick, sin(PI/period*phase)
		// completes a cycle every 2*period phase units: 80 ticks normally, 40 after a headshot.
		float period = enemy.isHeadShotted ? 10 : 20;
		// The randomNumber offset shifts where in the cycle each enemy starts, so two models with
		// equal frame counts are not in lockstep.
		float phase = tick * 0.5f + (float) (enemy.randomNumber * 1000.0);
		float scale = enemy.isHeadShotted ? 3 : 2.5f;
		// right arm

		armRightUpperRot = new Vec3();
		// The upper arm and upper leg on one side take opposite signs, and the left side mirrors
		// the right, so arms swing against legs with amplitude scale*35 (87.5, or 105 after a
		// headshot). The fresh Vec3 clears any y left by punching.
		armRightUpperRot.x = (float) (scale * 35 * Math.sin(Math.PI / period * phase));
		armRightUpperRot.z = -10;
		legRightUpperRot.x = -(float) (scale * 35 * Math.sin(Math.PI / period * phase));
		// The knee bends only while phase%40 is at most 20, and the left knee uses the other half.
		// Example with period 20: at phase 10, sin(PI/2)=1, so this knee gets 75 and the left knee
		// 0.
		legRightLowerRot.x = (float) (scale * 30 * Math.sin(Math.PI / period * phase))
				* ((phase % 40) <= 20 ? 1 : 0);
		armRightLowerRot.x = -40;
		armLeftLowerRot.x = -40;

		// left arm
		armLeftUpperRot = new Vec3();
		armLeftUpperRot.x = -(float) (scale * 35 * Math.sin(Math.PI / period * phase));
		armLeftUpperRot.z = 10;
		legLeftUpperRot.x = (float) (scale * 35 * Math.sin(Math.PI / period * phase));
		legLeftLowerRot.x = -(float) (scale * 30 * Math.sin(Math.PI / period * phase))
				* ((phase % 40) >= 20 ? 1 : 0);
	}

	public void punchAnimation(int tick) {
		float scale = 2.5f;
		// Punching advances phase one unit per tick, so the 40-unit window lasts 40 ticks. The
		// right arm strikes while phase%40 is in 0..20 and the left in 20..40, where the
		// respective sines are non-negative.
		float phase = tick + (float) (enemy.randomNumber * 1000.0);
		// right arm
		armRightUpperRot = new Vec3();
		armRightUpperRot.z = -70;
		// Peaks at scale*80 = 200 when phase%40 = 10 (sin = 1) and is 0 outside the gated half.
		armRightUpperRot.y = (float) (scale * 80 * Math.sin(Math.PI / 20 * phase)
				* ((phase % 40) <= 20 ? 1 : 0));
		// The elbow rests at -90 when the gate is 0 and straightens during the strike: at phase%40
		// = 10 it is -(90 - 125) = 35.
		armRightLowerRot.x = -(float) (90 - scale * 50 * Math.sin(Math.PI / 20 * phase)
				* ((phase % 40) <= 20 ? 1 : 0));
		// left arm
		armLeftUpperRot = new Vec3();
		armLeftUpperRot.z = 70;
		// Using phase%20 restarts the sine in each gated half. The left arm's 20..40 window
		// therefore traces the arc the right arm traces in 0..20, with y negated to mirror it.
		armLeftUpperRot.y = -(float) (scale * 80 * Math.sin(Math.PI / 20 * (phase % 20))
				* ((phase % 40) >= 20 ? 1 : 0));
		armLeftUpperRot.x = -(float) (scale * Math.sin(Math.PI / 20 * (phase % 20)));
		armLeftLowerRot.x = -(float) (90 - scale * 50 * Math.sin(Math.PI / 20 * (phase % 20))
				* ((phase % 40) >= 20 ? 1 : 0));

	}

	public void jumpAnimation(int tick) {
		// Tick is made relative to animationStartTick, so sin(PI/40*tick), an 80-tick cycle,
		// starts at 0 from that tick.
		tick = tick - animationStartTick;
		armRightUpperRot.z = (float) (-50 - 15 * Math.sin(Math.PI / 40 * tick)
				* ((tick % 160) <= 80 ? 1 : 1));
		armRightLowerRot.x = -60;
		armLeftUpperRot.z = (float) (50 + 15 * Math.sin(Math.PI / 40 * tick)
				* ((tick % 160) <= 80 ? 1 : 1));
		armLeftLowerRot.x = -60;
		legLeftUpperRot.x = (float) (-15 * Math.sin(Math.PI / 40 * tick));
		legLeftLowerRot.x = 20;
		legRightUpperRot.x = (float) (15 * Math.sin(Math.PI / 40 * tick));
		legRightLowerRot.x = 20;
	}

	private void renderBox(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim) {
		// Copies m into a newly built matrix, so the multiplications below work on a separate
		// matrix from the one passed in.
		Matrix4f boxMatrix = Matrix4f.scale(1, 1, 1);
		boxMatrix.set(m);
		// The product m * T(pos) * S(dim) scales the cylinder to dim, then moves it to pos in the
		// limb's frame, then applies the limb transform.
		Matrix4f world = boxMatrix
				.multiply(Matrix4f.translate((float) pos.x, (float) pos.y, (float) pos.z)
				.multiply(Matrix4f.scale((float) dim.x, (float) dim.y, (float) dim.z)));
		mb.add(ResourceHandler.cylinder, ResourceHandler.metal, world);
	}

	public void render(MeshBatch mb, Matrix4f.Pipeline p) {
		// p itself is pushed, not a copy, so the lift, turn and raise below act on the caller's
		// pipeline. Every deeper level pushes copy() of the top, so pop undoes limb transforms.
		Stack<Matrix4f.Pipeline> stack = new Stack<>();
		stack.add(p);
		stack.peek().addTranslateRight(0, 0.1f, 0);
		float w = 0.2f;

		stack.peek().addRotateRight(90, 0, 1, 0);
		// Moves the origin to the shoulder line, 3 up with defaults; the hip bar then sits at 2
		// and the feet at 0, above the 0.1 lift.
		stack.peek().addTranslateRight(0, bodyHeight + legLowerLength + legUpperLength, 0);
		renderBody(mb, stack.peek().getMatrix());
		// head
		stack.add(stack.peek().copy());
		// The head pivots at the shoulder-line origin, so no translate pair is needed, and its box
		// is centred headLength/2 above it.
		stack.peek().addRotateRight((float) headRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) headRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) headRot.z, 0, 0, 1);
		renderHead(mb, stack.peek().getMatrix(), new Vec3(0, headLength / 2, 0),
				new Vec3(w, headLength, w));
		stack.pop();
		// left arm
		stack.push(stack.peek().copy());
		// Each joint uses the same pattern: translate to the pivot, rotate x then y then z,
		// translate back. The turn happens about the pivot while the boxes keep body-frame
		// coordinates; here the pivot is the shoulder bar's end.
		stack.peek().addTranslateRight(bodyTopWidth / 2, 0, 0);
		stack.peek().addRotateRight((float) armLeftUpperRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) armLeftUpperRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) armLeftUpperRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(-bodyTopWidth / 2, 0, 0);

		renderArm(mb, stack.peek().getMatrix(),
				new Vec3(bodyTopWidth / 2, -armUpperLength / 2, 0),
				new Vec3(w, armUpperLength, w));
		// Pushing a copy of the upper-arm frame makes the lower arm inherit the shoulder rotation;
		// its own pivot is the elbow, at y = -1 with defaults.
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(bodyTopWidth / 2, -armUpperLength, 0);
		stack.peek().addRotateRight((float) armLeftLowerRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) armLeftLowerRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) armLeftLowerRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(-bodyTopWidth / 2, armUpperLength, 0);
		renderArm(mb, stack.peek().getMatrix(),
				new Vec3(bodyTopWidth / 2, -armUpperLength - armLowerLength / 2, 0),
				new Vec3(w, armLowerLength, w));
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(bodyTopWidth / 2, -armUpperLength - armLowerLength, 0);
		stack.peek().addRotateRight((float) handLeftRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) handLeftRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) handLeftRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(-bodyTopWidth / 2, armUpperLength + armLowerLength, 0);
		// left hand

		renderHand(mb, stack.peek().getMatrix(),
				new Vec3(bodyTopWidth / 2, -armUpperLength - armLowerLength - handLength / 2,
						0),
				new Vec3(w, handLength, w), true);
		// Three pops, one per pushed segment, return the top to the body frame before the next
		// limb.
		stack.pop();
		stack.pop();
		stack.pop();

		// right arm
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(-bodyTopWidth / 2, 0, 0);
		stack.peek().addRotateRight((float) armRightUpperRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) armRightUpperRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) armRightUpperRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(bodyTopWidth / 2, 0, 0);
		renderArm(mb, stack.peek().getMatrix(),
				new Vec3(-bodyTopWidth / 2, -armUpperLength / 2, 0),
				new Vec3(w, armUpperLength, w));
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(-bodyTopWidth / 2, -armUpperLength, 0);
		stack.peek().addRotateRight((float) armRightLowerRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) armRightLowerRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) armRightLowerRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(bodyTopWidth / 2, armUpperLength, 0);
		renderArm(mb, stack.peek().getMatrix(),
				new Vec3(-bodyTopWidth / 2, -armUpperLength - armLowerLength / 2, 0),
				new Vec3(w, armLowerLength, w));
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(-bodyTopWidth / 2, -armUpperLength - armLowerLength, 0);
		stack.peek().addRotateRight((float) handRightRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) handRightRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) handRightRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(bodyTopWidth / 2, armUpperLength + armLowerLength, 0);
		renderHand(mb, stack.peek().getMatrix(),
				new Vec3(-bodyTopWidth / 2, -armUpperLength - armLowerLength - handLength / 2,
						0),
				new Vec3(w, handLength, w), false);
		stack.pop();
		stack.pop();
		stack.pop();

		// left leg
		stack.push(stack.peek().copy());
		// The hip pivot is one body height below the shoulder line, and the leg boxes sit at
		// ±bodyBotWidth/2, under the ends of the hip bar.
		stack.peek().addTranslateRight(bodyTopWidth / 2, -bodyHeight, 0);
		stack.peek().addRotateRight((float) legLeftUpperRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) legLeftUpperRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) legLeftUpperRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(-bodyTopWidth / 2, bodyHeight, 0);
		renderLeg(mb, stack.peek().getMatrix(),
				new Vec3(bodyBotWidth / 2, -bodyHeight - legUpperLength / 2, 0),
				new Vec3(w, legUpperLength, w));
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(bodyBotWidth / 2, -bodyHeight - legUpperLength, 0);
		stack.peek().addRotateRight((float) legLeftLowerRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) legLeftLowerRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) legLeftLowerRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(-bodyBotWidth / 2, bodyHeight + legUpperLength, 0);
		renderLeg(mb, stack.peek().getMatrix(),
				new Vec3(bodyBotWidth / 2, -bodyHeight - legUpperLength - legLowerLength / 2, 0),
				new Vec3(w, legLowerLength, w));
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(bodyTopWidth / 2, -bodyHeight - legUpperLength - legLowerLength, 0);
		stack.peek().addRotateRight((float) footLeftRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) footLeftRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) footLeftRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(-bodyTopWidth / 2, bodyHeight + legUpperLength + legLowerLength, 0);
		// The foot box is w by w by feetLength and centred feetLength/2 along z, so it reaches
		// forward from the ankle rather than down.
		renderFoot(mb, stack.peek().getMatrix(),
				new Vec3(bodyBotWidth / 2, -bodyHeight - legUpperLength - legLowerLength, feetLength / 2),
				new Vec3(w, w, feetLength), false);
		stack.pop();
		stack.pop();
		stack.pop();

		// right leg
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(-bodyBotWidth / 2, -bodyHeight, 0);
		stack.peek().addRotateRight((float) legRightUpperRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) legRightUpperRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) legRightUpperRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(bodyBotWidth / 2, bodyHeight, 0);
		renderLeg(mb, stack.peek().getMatrix(),
				new Vec3(-bodyBotWidth / 2, -bodyHeight - legUpperLength / 2, 0),
				new Vec3(w, legUpperLength, w));
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(-bodyBotWidth / 2, -bodyHeight - legUpperLength, 0);
		stack.peek().addRotateRight((float) legRightLowerRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) legRightLowerRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) legRightLowerRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(bodyBotWidth / 2, bodyHeight + legUpperLength, 0);
		renderLeg(mb, stack.peek().getMatrix(),
				new Vec3(-bodyBotWidth / 2, -bodyHeight - legUpperLength - legLowerLength / 2, 0),
				new Vec3(w, legLowerLength, w));
		stack.push(stack.peek().copy());
		stack.peek().addTranslateRight(-bodyBotWidth / 2, -bodyHeight - legUpperLength - legLowerLength, 0);
		stack.peek().addRotateRight((float) footRightRot.x, 1, 0, 0);
		stack.peek().addRotateRight((float) footRightRot.y, 0, 1, 0);
		stack.peek().addRotateRight((float) footRightRot.z, 0, 0, 1);
		stack.peek().addTranslateRight(bodyBotWidth / 2, bodyHeight + legUpperLength + legLowerLength, 0);
		renderFoot(mb, stack.peek().getMatrix(),
				new Vec3(-bodyBotWidth / 2, -bodyHeight - legUpperLength - legLowerLength, feetLength / 2),
				new Vec3(w, w, feetLength), true);

	}

	/**
	 * Three boxes in the shoulder-line frame: a spine centred bodyHeight/2 down, a shoulder bar
	 * bodyTopWidth wide at the origin and a hip bar bodyBotWidth wide at -bodyHeight.
	 */
	public void renderBody(MeshBatch mb, Matrix4f m) {
		float w = 0.2f;
		renderBox(mb, m, new Vec3(0, -bodyHeight / 2, 0), new Vec3(w, bodyHeight, w));
		renderBox(mb, m, new Vec3(0, 0, 0), new Vec3(bodyTopWidth, w, w));
		renderBox(mb, m, new Vec3(0, -bodyHeight, 0), new Vec3(bodyBotWidth, w, w));

	}

	public void renderArm(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim) {
		renderBox(mb, m, pos, dim);
	}

	public void renderLeg(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim) {
		renderBox(mb, m, pos, dim);
	}

	public void renderHead(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim) {
		renderBox(mb, m, pos, dim);
	}

	public void renderHand(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim, boolean left) {
		renderBox(mb, m, pos, dim);
	}

	public void renderFoot(MeshBatch mb, Matrix4f m, Vec3 pos, Vec3 dim, boolean left) {
		renderBox(mb, m, pos, dim);
	}

	public float getWidth() {
		return Math.max(bodyTopWidth, bodyBotWidth);
	}

	/**
	 * 4 with defaults; feet, box thickness and render's 0.1 lift are not counted.
	 */
	public float getHeight() {
		return headLength + bodyHeight + legUpperLength + legLowerLength;
	}

	public float getTopHalfHeigth() {
		return headLength;
	}

	/**
	 * Unlike the dead pose, this also zeroes headRot and assigns directly without blending; frame
	 * and state stay as they are.
	 */
	public void reset() {
		headRot = new Vec3();
		legLeftUpperRot = new Vec3();
		legLeftLowerRot = new Vec3();
		footLeftRot = new Vec3();
		legRightUpperRot = new Vec3();
		legRightLowerRot = new Vec3();
		footRightRot = new Vec3();
		armLeftUpperRot = new Vec3();
		armLeftLowerRot = new Vec3();
		handLeftRot = new Vec3();
		armRightUpperRot = new Vec3();
		armRightLowerRot = new Vec3();
		handRightRot = new Vec3();

	}

}
