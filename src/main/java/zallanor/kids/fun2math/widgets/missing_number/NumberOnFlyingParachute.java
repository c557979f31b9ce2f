/*
 * Plain sprite that holds a number and the round's answer and registers itself as a touch area
 * when built. It adds no touch handling of its own and only keeps the pair behind its getters and
 * setters.
 */
package zallanor.kids.fun2math.widgets.missing_number;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class NumberOnFlyingParachute extends Sprite
{

	private int tagNumber;
	private int anwer;
	private Scene scene;

	public NumberOnFlyingParachute(Scene scene, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int tagNumber, int ansr)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.scene = scene;
		// Registration happens in the constructor, so the scene must be non-null when the sprite
		// is built.
		this.scene.registerTouchArea(this);
		this.scene.setTouchAreaBindingOnActionDownEnabled(true);
		this.scene.setTouchAreaBindingOnActionMoveEnabled(true);
		this.tagNumber = tagNumber;
		this.anwer = ansr;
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

}
