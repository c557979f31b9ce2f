/*
 * Shows a touchable animated sprite that rocks back and forth continuously and can play a one-shot
 * grow effect, or a grow effect with a spin. The constructor registers the sprite as a touch area
 * on the given scene and turns on touch binding for down and move actions. Each engine frame,
 * onManagedUpdate calls swing, which applies the current angle and then steps it. Call
 * setAnimation before sartAnimation, because sartAnimation registers the modifiers that
 * setAnimation builds.
 */
package zallanor.kids.fun2math.widgets.missing_number;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParachuteManHatAnimatedSprite extends AnimatedSprite {

	private int animationTag;

	private Scene scene;
	private Entity sceneLayer;
	private int tagNumber;

	/** current swing angle of the sprite */
	private float angle = 0;

	/** change in angle per update of the swing animation */
	private float chaneInAngle = 0.08f;

	/** bool value indicating left rotation started */
	boolean isTORotateLeft = true;

	/** bool value indicating right rotation started */
	boolean isTORotateRight = false;

	private int anwer;

	private GreaterSmallerNumberAnswerCallbackListener answerCallbackListener;

	/**
	 * Other sprites of the same type, stored by setsingleDigits and setBothDigits.
	 */
	ParachuteManHatAnimatedSprite singleOptionsSprite, firstCustomAnswerOptionsSprite,
			secondCustomAnswerOptionsSprite;
	private RotationModifier rotationModifier;
	private ScaleAtModifier scaleAtModifier;

	public ParachuteManHatAnimatedSprite(Scene scene, Entity sceneLayer, float x, float y, TiledTextureRegion mtr,
			VertexBufferObjectManager VBOM) {

		super(x, y, mtr, VBOM);
		this.scene = scene;
		this.sceneLayer = sceneLayer;
		scene.registerTouchArea(this);
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setTouchAreaBindingOnActionMoveEnabled(true);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		swing();
	}

	/**
	 * swings the sprite back and forth between -5 and 5 degrees around its bottom center
	 */
	public void swing() {
		// The pivot is reset on every call, so a later change in size still rocks the sprite about
		// the same relative point.
		this.setRotationCenter(getWidth() / 2, getHeight());
		this.setRotation(angle);

		// The angle is applied before it is stepped, so each frame draws the value left by the
		// previous frame. At 0.08 per frame, starting from 0, the angle falls past -5 on the 63rd
		// step, to about -5.04.
		if (isTORotateLeft) {
			angle = angle - chaneInAngle;
			if (angle < -5) {
				isTORotateLeft = false;
				isTORotateRight = true;
			}
		}

		// This check also runs in the same call that flips direction. At the turn, -4.96 becomes
		// -5.04 and then goes straight back to -4.96, so that frame's net change is zero.
		if (isTORotateRight) {
			angle = angle + chaneInAngle;
			if (angle > 5) {
				isTORotateLeft = true;
				isTORotateRight = false;
			}
		}
	}

	public void setsingleDigits(ParachuteManHatAnimatedSprite mRightAnswerHolderSprite) {
		singleOptionsSprite = mRightAnswerHolderSprite;
	}

	public void setBothDigits(ParachuteManHatAnimatedSprite mRightAnswerHolderSprite,
			ParachuteManHatAnimatedSprite mRightAnswerHolderSprite2) {
		firstCustomAnswerOptionsSprite = mRightAnswerHolderSprite;
		secondCustomAnswerOptionsSprite = mRightAnswerHolderSprite2;

	}

	public int getAnswerTag() {
		return anwer;

	}

	public void setAnswerTag(int anwer) {
		this.anwer = anwer;

	}

	private void checkUserAnswer() {
		// Sends onRightAnswer to the listener when this sprite's tag number equals the stored
		// answer tag, and onWrongAnswer otherwise.
		if (getTagNumber() == anwer) {
			answerCallbackListener.onRightAnswer();
		} else {
			answerCallbackListener.onWrongAnswer();
		}
	}

	public ScaleAtModifier getScaleAtModifier() {
		return scaleAtModifier;
	}

	public RotationModifier getRotationModifier() {
		return rotationModifier;
	}

	public void setAnimation() {

		// Scales x and y from 0 to 0.4 over 1.5 s about the sprite's centre, taken from its size
		// at the time of this call. The spin is one full turn in 0.6 s.
		scaleAtModifier = new ScaleAtModifier(1.5f, 0, 0.4f, 0, 0.4f, this.getWidth() / 2, this.getHeight() / 2);
		rotationModifier = new RotationModifier(0.6f, 0, 360);
	}

	public interface GreaterSmallerNumberAnswerCallbackListener {

		public void onRightAnswer();

		public void onWrongAnswer();
	}

	/**
	 * With type 0, both modifiers run in parallel: the spin ends after 0.6 s and the scaling goes
	 * on to 1.5 s. Type 1 only scales. Any other value registers nothing.
	 */
	public void sartAnimation(int animationType) {
		switch (animationType) {

		case 0:
			this.registerEntityModifier(new ParallelEntityModifier(getScaleAtModifier(), getRotationModifier()));
			break;
		case 1:
			this.registerEntityModifier(getScaleAtModifier());

			break;
		}
	}

	public int getTagNumber() {
		return this.tagNumber;
	}

	public int getAnimationTag() {
		return animationTag;
	}

	public void setAnimationTag(int animationTag) {
		this.animationTag = animationTag;
	}

}
