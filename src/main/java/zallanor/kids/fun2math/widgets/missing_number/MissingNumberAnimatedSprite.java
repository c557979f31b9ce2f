/*
 * Number label sprite that registers itself for touches, grows in through a scale modifier, and
 * stores its number and the round's answer. On request it hides itself when it shows the answer.
 * Touches are only logged here; the subclass in FyingParachute adds the answer check.
 */
package zallanor.kids.fun2math.widgets.missing_number;

import zallanor.kids.fun2math.utils.EntityModifierUtils;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MissingNumberAnimatedSprite extends AnimatedSprite
{

	private int tagNumber;
	private int anwer;
	private Scene scene;
	// ======================================================
	// METHODS
	// ======================================================

	public MissingNumberAnimatedSprite(Scene scene, float pX, float pY, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int tagNumber, int ansr, boolean isVisibileTrueIfCorrect)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.scene = scene;
		this.scene.registerTouchArea(this);
		this.scene.setTouchAreaBindingOnActionDownEnabled(true);
		this.scene.setTouchAreaBindingOnActionMoveEnabled(true);
		// The scale set just below replaces this one, and the modifier registered by setModifier
		// then drives the scale.
		setScale(0.0f);
		this.tagNumber = tagNumber;
		this.anwer = ansr;
		setScale(0.8f);
		setModifier(this);
		// Hidden only when the caller passes true and this label shows the answer; with false it
		// always stays visible.
		if (this.tagNumber == this.anwer && isVisibileTrueIfCorrect)
		{
			setVisible(false);
		}
	}

	private void setModifier(MissingNumberAnimatedSprite sprite)
	{
		EntityModifierUtils.setScaleModifier(sprite, EntityModifierUtils.getScaleAtModifier(.5f, 0.0f, 1, 0.0f, 1));

	}

	// ======================================================
	// GETTER n SETTER
	// ======================================================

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

	/**
	 * Returns true for every action so the touch is consumed, but up and cancel only log the tag.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		switch (pSceneTouchEvent.getAction())
		{
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			System.out.println("tagNumber-->\t" + getTagNumber());
			break;
		}
		return true;
	}
}
