/*
 * Displays a number sprite that attaches itself to the given layer on creation and keeps its tag
 * number.
 */
package zallanor.kids.fun2math.widgets.basic_math_operation;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BasicMathOperationNumber extends Sprite {

	private int tagNumber;
	
	public BasicMathOperationNumber(Entity sceneLayer, float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int tagNumber) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		this.tagNumber = tagNumber;
		sceneLayer.attachChild(this);
		// Grows from nothing to 1.5 times its size over one second, scaling around its center.
		this.registerEntityModifier(new ScaleAtModifier(1.0f, 0, 1.5f, 0,
				1.5f, this.getWidth() / 2, this.getHeight() / 2));
	}

}
