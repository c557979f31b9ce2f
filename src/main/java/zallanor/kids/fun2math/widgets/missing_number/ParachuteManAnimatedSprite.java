/*
 * Parachute man sprite that registers itself for touches and can play an entry animation.
 * setAnimation builds a scale modifier and a rotation modifier, and sartAnimation registers them,
 * so setAnimation must be called first. It also stores a number and an answer, references to other
 * man sprites, and an animation tag for callers. FyingParachute attaches the correct number to one
 * of these men and moves him up.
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

public class ParachuteManAnimatedSprite extends AnimatedSprite
{
	ParachuteManAnimatedSprite singleOptionsSprite;
	ParachuteManAnimatedSprite firstCustomAnswerOptionsSprite;
	ParachuteManAnimatedSprite secondCustomAnswerOptionsSprite;
	private float angle = 0;
	private Scene scene;
	private int animationTag;
	private int tagNumber;
	private int anwer;
	private float chaneInAngle = 0.05f;
	private Entity sceneLayer;

	/**
	 * Receives the outcome of checkUserAnswer, which calls exactly one of its two methods per
	 * check.
	 */
	public interface GreaterSmallerNumberAnswerCallbackListener
	{
		public abstract void onRightAnswer();

		public abstract void onWrongAnswer();
	}

	private GreaterSmallerNumberAnswerCallbackListener answerCallbackListener;

	// ======================================================
	// CONSTRUCTOR
	// ======================================================

	public ParachuteManAnimatedSprite(Scene scene, Entity sceneLayer, float pX, float pY, TiledTextureRegion parachuteManTiledTextureRegion, VertexBufferObjectManager parachuteManVertexBufferObjectManager)
	{
		super(pX, pY, parachuteManTiledTextureRegion, parachuteManVertexBufferObjectManager);
		this.scene = scene;
		this.sceneLayer = sceneLayer;
		this.scene.registerTouchArea(this);
		this.scene.setTouchAreaBindingOnActionDownEnabled(true);
		this.scene.setTouchAreaBindingOnActionMoveEnabled(true);

	}

	// ======================================================
	// METHODS
	// ======================================================

	public void setsingleDigits(ParachuteManAnimatedSprite parachuteManAnimatedSprite)
	{
		singleOptionsSprite = parachuteManAnimatedSprite;
	}

	public void setBothDigits(ParachuteManAnimatedSprite parachuteManAnimatedSprite, ParachuteManAnimatedSprite parachuteManAnimatedSprite2)
	{
		firstCustomAnswerOptionsSprite = parachuteManAnimatedSprite;
		secondCustomAnswerOptionsSprite = parachuteManAnimatedSprite2;
	}

	public int getTagNumber()
	{
		return tagNumber;
	}

	public void setTagNumber(int tagNumber)
	{
		this.tagNumber = tagNumber;
	}

	public int getAnwer()
	{
		return anwer;
	}

	public void setAnwer(int anwer)
	{
		this.anwer = anwer;
	}

	private void checkUserAnswer()
	{
		// Right when this man's tag equals the stored answer. answerCallbackListener must be set
		// before this runs.
		if (getTagNumber() == anwer)
		{
			answerCallbackListener.onRightAnswer();
		}
		else
		{
			answerCallbackListener.onWrongAnswer();
		}
	}

	private ScaleAtModifier scaleAtModifier;
	private RotationModifier rotationModifier;

	public ScaleAtModifier getScaleAtModifier()
	{
		return scaleAtModifier;
	}

	public RotationModifier getRotationModifier()
	{
		return rotationModifier;
	}

	public void setAnimation()
	{
		// Scales from 0 to 0.4 on both axes over 1.5 seconds around the sprite's centre, taken
		// from its size at this call.
		scaleAtModifier = new ScaleAtModifier(1.5f, 0.0f, .4f, 0.0f, .4f, this
				.getWidth() / 2, this
				.getHeight() / 2);
		// One full turn in 0.6 seconds.
		rotationModifier = new RotationModifier(0.6f, 0.0f, 360);
	}

	/**
	 * Type 0 plays scale and turn together, so the pair lasts as long as the 1.5 second scale.
	 * Type 1 plays only the scale, and any other type registers nothing.
	 */
	public void sartAnimation(int animationType)
	{
		switch (animationType)
		{
		case 0:
			this.registerEntityModifier(new ParallelEntityModifier(getScaleAtModifier(), getRotationModifier()));
			break;
		case 1:
			this.registerEntityModifier(getScaleAtModifier());
			break;
		default:
			break;
		}
	}

	public int getAnimationTag()
	{
		return animationTag;
	}

	public void setAnimationTag(int animationTag)
	{
		this.animationTag = animationTag;
	}
}
