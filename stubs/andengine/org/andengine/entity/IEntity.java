// Stand-in for the AndEngine GLES2 engine: the entity tree node's interface; no rendering.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	float getWidth();
	float getHeight();

	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);
	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);
	float getRotation();
	void setRotation(float pRotation);
	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	boolean isVisible();
	void setVisible(boolean pVisible);
	int getTag();
	void setTag(int pTag);

	IEntity getParent();
	void setParent(IEntity pParent);
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	IEntity getChildByIndex(int pIndex);
	int getChildCount();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void clearUpdateHandlers();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();

	/** Converts a point given relative to this entity's origin into scene coordinates (parents' offsets only). */
	float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);

	/** One engine tick: runs update handlers, then modifiers, then the children. */
	void onUpdate(float pSecondsElapsed);
}
