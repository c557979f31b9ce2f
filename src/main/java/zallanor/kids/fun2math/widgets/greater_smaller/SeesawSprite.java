/*
 * A seesaw sprite that tilts by registering a two-second rotation between two given angles.
 * rotateRight and rotateLeft do the same thing, so the direction comes only from the angles
 * passed. The tag is kept in its own field through the overridden getter and setter.
 */
package zallanor.kids.fun2math.widgets.greater_smaller;

import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SeesawSprite   extends Sprite {

	private int tag;

	public SeesawSprite(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int tag) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.tag = tag;

	}

	@Override
	public int getTag() {
		return tag;
	}

	@Override
	public void setTag(int tag) {
		this.tag = tag;
	}

	public void rotateRight(int formAngle, int toAngle) {
		// A new modifier is added on each call without removing earlier ones, so two calls within
		// two seconds both drive the rotation.
		registerEntityModifier(new RotationModifier(2,formAngle, toAngle));
	}

	public void rotateLeft(int formAngle, int toAngle) {
		registerEntityModifier(new RotationModifier(2,formAngle, toAngle));
	}

	public void addChildSprites() {

	}

}
