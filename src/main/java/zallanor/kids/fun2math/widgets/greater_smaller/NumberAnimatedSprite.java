/*
 * An answer choice that shows a number tile, adds itself to the given scene, and reports whether a
 * tap picked the right answer. The constructor registers it for touch, hides it at scale 0 and
 * builds its scale and rotation modifiers, so sartAnimation is what makes it visible. A press
 * shows tile 1. A release or cancel shows tile 0, compares tagNumber with the stored answer, and
 * calls onRightAnswer or onWrongAnswer.
 */
package zallanor.kids.fun2math.widgets.greater_smaller;

import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class NumberAnimatedSprite extends AnimatedSprite {

	private ScaleAtModifier scaleAtModifier;
	private RotationModifier rotationModifier;
	private int tagNumber;
	private int anwer;
	Scene scene;
	private GreaterSmallerNumberAnswerCallbackListener answerCallbackListener;
	NumberAnimatedSprite singleOptionsSprite;
	NumberAnimatedSprite firstCustomAnswerOptionsSprite;
	NumberAnimatedSprite secondCustomAnswerOptionsSprite;
	private int animationTag;

	public NumberAnimatedSprite(
			GreaterSmallerNumberAnswerCallbackListener answerCallbackListener,
			Scene scene, float pX, float pY,
			TiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int tag,
			int answer) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		this.scene = scene;
		scene.registerTouchArea(this);
		// Binding on down and move keeps later events of a touch going to this sprite even after
		// the finger leaves its bounds, so the release still reaches it.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setTouchAreaBindingOnActionMoveEnabled(true);
		// Scale 0 keeps it invisible until a scale modifier grows it.
		setScale(0);
		scene.attachChild(this);
		tagNumber = tag;
		this.answerCallbackListener = answerCallbackListener;
		this.anwer = answer;
		setAnimation();
	}

	public void setsingleDigits(NumberAnimatedSprite singleOptionsSprite) {
		this.singleOptionsSprite = singleOptionsSprite;
	}

	public void setBothDigits(
			NumberAnimatedSprite firstCustomAnswerOptionsSprite,
			NumberAnimatedSprite secondCustomAnswerOptionsSprite) {
		this.firstCustomAnswerOptionsSprite = firstCustomAnswerOptionsSprite;
		this.secondCustomAnswerOptionsSprite = secondCustomAnswerOptionsSprite;
	}

	public int getAnswerTag() {
		return anwer;
	}

	public void setAnswerTag(int anwer) {
		this.anwer = anwer;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			// A press only switches to the pressed tile; the answer is judged on release.
			setCurrentTileIndex(1);
			return true;
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			// A cancel is judged like a release, so a cancelled touch still counts as an answer.
			checkUserAnswer();
			setCurrentTileIndex(0);
			break;
		default:
			break;
		}
		return true;
	}

	private void checkUserAnswer() {
		// Right means this sprite's own tag equals the answer it was given, e.g. tag 7 with answer
		// 7 calls onRightAnswer.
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
		// Scales from 0 to 0.75 over 1.5 seconds about the sprite centre. Width and height are
		// valid here because super has already set them from the texture region.
		scaleAtModifier = new ScaleAtModifier(1.5f, 0.0f, 0.75f, 0.0f, 0.75f,
				getWidth() / 2, getHeight() / 2);

		// One full turn in 0.6 seconds, so under type 0 the spin ends well before the growth.
		rotationModifier = new RotationModifier(0.6f, 0.0f, 360.0f);
	}

	public void sartAnimation(int animationType) {
		// start rotation and scale animation
		switch (animationType) {
		// Type 0 grows and spins together and type 1 only grows. Any other value registers nothing
		// and leaves the sprite at scale 0.
		case 0:
			registerEntityModifier(new ParallelEntityModifier(
					getScaleAtModifier(), getRotationModifier()));
			break;
		case 1:
			registerEntityModifier(getScaleAtModifier());
			break;
		default:
			break;
		}

	}

	public int getTagNumber() {
		return tagNumber;
	}

	public static interface GreaterSmallerNumberAnswerCallbackListener {
		public void onRightAnswer();

		public void onWrongAnswer();
	}

	public int getAnimationTag() {
		return animationTag;
	}

	public void setAnimationTag(int animationTag) {
		this.animationTag = animationTag;
	}

}
