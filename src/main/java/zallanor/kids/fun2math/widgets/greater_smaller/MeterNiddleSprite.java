/*
 * Swings a meter needle about its bottom-centre pivot one degree per frame, driven by four flags
 * that callers set through the rotate methods. In each frame, onManagedUpdate runs at most one
 * swing step (left before right) and at most one reset step (right-reset before left-reset). A
 * swing ends at -90 or 90, and a reset ends when the angle is back at exactly 0. Either end clears
 * all four flags.
 */
package zallanor.kids.fun2math.widgets.greater_smaller;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MeterNiddleSprite extends Sprite {

	private int tag;
	/**
	 * angle is the needle's rotation in degrees. It is kept between calls, so a reset moves back
	 * from wherever the last swing stopped.
	 */
	float angle = 0f;
	float chaneInAngle = 1f;
	boolean isTORotateLeft = false;
	boolean isTORotateRight = false;
	boolean isTORotateLeftReset = false;
	boolean isTORotateRightReset = false;

	public MeterNiddleSprite(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int tag) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.tag = tag;

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Reset flags are tested apart from the swing flags, so one frame can move the angle
		// twice. Opposite steps in the same frame cancel.
		if (isTORotateLeft) {
			rotateMeterNiddleLeft();
		} else if (isTORotateRight) {
			rotateMeterNiddleRight();
		}

		if (isTORotateRightReset) {
			rotateMeterNiddleRightReset();
		} else if (isTORotateLeftReset) {
			rotateMeterNiddleLeftReset();
		}
	}

	@Override
	public int getTag() {
		return tag;
	}

	@Override
	public void setTag(int tag) {
		this.tag = tag;
	}

	public void rotateMeterNiddleLeft() {
		setRotationCenter(getWidth() / 2, getHeight());
		// The rotation is drawn before the step, so the needle shows the previous angle. When a
		// left swing stops, angle holds -90 but the needle was last drawn at -89.
		setRotation(angle);
		angle -= chaneInAngle;

		// Testing <= rather than == means a swing started at 0 ends after 90 frames. A swing begun
		// below -90 ends after one step.
		if (angle <= -90) {
			isTORotateLeft = false;
			isTORotateRight = false;
			isTORotateRightReset = false;
			isTORotateLeftReset = false;
		}
	}

	public void rotateMeterNiddleRight() {
		setRotationCenter(getWidth() / 2, getHeight());
		setRotation(angle);
		angle += chaneInAngle;

		if (angle >= 90) {
			isTORotateLeft = false;
			isTORotateRight = false;
			isTORotateRightReset = false;
			isTORotateLeftReset = false;
		}
	}

	public void rotateMeterNiddleRightReset() {
		setRotationCenter(getWidth() / 2, getHeight());
		setRotation(angle);
		angle += chaneInAngle;

		// This stops only at exactly 0, and then draws the needle upright. The angle stays a whole
		// number because it starts at 0 and moves by 1 each step.
		if (angle == 0) {
			setRotation(angle);
			isTORotateLeft = false;
			isTORotateRight = false;
			isTORotateRightReset = false;
			isTORotateLeftReset = false;
		}
	}

	public void rotateMeterNiddleLeftReset() {
		setRotationCenter(getWidth() / 2, getHeight());
		setRotation(angle);
		angle -= chaneInAngle;

		// Counting down reaches 0 only from a positive angle, such as 90 frames back from a right
		// swing to 90.
		if (angle == 0) {
			setRotation(angle);
			isTORotateLeft = false;
			isTORotateRight = false;
			isTORotateRightReset = false;
			isTORotateLeftReset = false;
		}
	}

	/**
	 * These setters only raise or lower flags; the needle moves on later frames in
	 * onManagedUpdate.
	 */
	public void rotateRight(boolean isToRotate) {
		this.isTORotateRight = isToRotate;
	}

	public void rotateLeft(boolean isToRotate) {
		this.isTORotateLeft = isToRotate;
	}

	public void rotateRightReset(boolean isToRotateRight) {
		this.isTORotateRightReset = isToRotateRight;
	}

	public void rotateLeftReset(boolean isToRotateLeft) {
		this.isTORotateLeftReset = isToRotateLeft;
	}

	public void addChildSprites() {

	}

}
