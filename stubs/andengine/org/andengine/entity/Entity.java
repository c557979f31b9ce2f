// Stand-in for the AndEngine GLES2 engine: entity tree node with position, scale, rotation, children, update handlers and modifiers; no rendering.
package org.andengine.entity;

import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Lists are copy-on-write, so attach/detach/register/unregister may happen from any thread and
 * from inside an update. Scene coordinates: an entity's origin is its parent's origin plus its own
 * x/y (rotation and the parents' scale are ignored); its own box is scaled about its scale centre.
 */
public class Entity implements IEntity {
	private final CopyOnWriteArrayList<IEntity> mChildren = new CopyOnWriteArrayList<>();
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
	private final CopyOnWriteArrayList<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<>();
	private volatile IEntity mParent;
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;
	private volatile boolean mVisible = true;
	private int mTag;

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	/** A sized entity; scale and rotation centres default to its middle. */
	protected Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mScaleCenterX = mRotationCenterX = pWidth / 2;
		mScaleCenterY = mRotationCenterY = pHeight / 2;
	}

	@Override public float getX() { return mX; }
	@Override public float getY() { return mY; }
	@Override public void setPosition(final float pX, final float pY) { mX = pX; mY = pY; }
	@Override public float getWidth() { return mWidth; }
	@Override public float getHeight() { return mHeight; }

	@Override public float getScaleX() { return mScaleX; }
	@Override public float getScaleY() { return mScaleY; }
	@Override public void setScale(final float pScale) { setScale(pScale, pScale); }
	@Override public void setScale(final float pScaleX, final float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
	@Override public void setScaleCenter(final float pX, final float pY) { mScaleCenterX = pX; mScaleCenterY = pY; }
	@Override public float getRotation() { return mRotation; }
	@Override public void setRotation(final float pRotation) { mRotation = pRotation; }
	@Override public void setRotationCenter(final float pX, final float pY) { mRotationCenterX = pX; mRotationCenterY = pY; }

	@Override public boolean isVisible() { return mVisible; }
	@Override public void setVisible(final boolean pVisible) { mVisible = pVisible; }
	@Override public int getTag() { return mTag; }
	@Override public void setTag(final int pTag) { mTag = pTag; }

	@Override public IEntity getParent() { return mParent; }
	@Override public void setParent(final IEntity pParent) { mParent = pParent; }

	/** An entity has one parent: attaching one that still has a parent throws IllegalStateException. */
	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("The entity already has a parent; detach it first.");
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (pEntity != null && mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	@Override
	public boolean detachSelf() {
		final IEntity parent = mParent;
		return parent != null && parent.detachChild(this);
	}

	@Override public IEntity getChildByIndex(final int pIndex) { return mChildren.get(pIndex); }
	@Override public int getChildCount() { return mChildren.size(); }

	@Override public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	@Override public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
	@Override public void clearUpdateHandlers() { mUpdateHandlers.clear(); }
	@Override public void registerEntityModifier(final IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }
	@Override public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) { return mEntityModifiers.remove(pEntityModifier); }
	@Override public void clearEntityModifiers() { mEntityModifiers.clear(); }

	@Override
	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) {
		final IEntity parent = mParent;
		if (parent == null) {
			return new float[] { mX + pX, mY + pY };
		}
		return parent.convertLocalCoordinatesToSceneCoordinates(mX + pX, mY + pY);
	}

	/** Scene point to a point relative to this entity's unscaled box (undoing its own scale about the scale centre). */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] origin = convertLocalCoordinatesToSceneCoordinates(0, 0);
		final float x = pX - origin[0];
		final float y = pY - origin[1];
		return new float[] {
				mScaleX == 0 ? x : mScaleCenterX + (x - mScaleCenterX) / mScaleX,
				mScaleY == 0 ? y : mScaleCenterY + (y - mScaleCenterY) / mScaleY };
	}

	/** This entity's own box in scene coordinates, scaled about its scale centre: {left, top, right, bottom}. */
	public float[] getSceneBounds() {
		final float[] origin = convertLocalCoordinatesToSceneCoordinates(0, 0);
		final float x1 = origin[0] + mScaleCenterX * (1 - mScaleX);
		final float x2 = origin[0] + mScaleCenterX + (mWidth - mScaleCenterX) * mScaleX;
		final float y1 = origin[1] + mScaleCenterY * (1 - mScaleY);
		final float y2 = origin[1] + mScaleCenterY + (mHeight - mScaleCenterY) * mScaleY;
		return new float[] { Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2) };
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Walks snapshots of the lists and skips whatever was removed meanwhile; finished modifiers are dropped. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : mUpdateHandlers) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntityModifier modifier : mEntityModifiers) {
			if (mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for (final IEntity child : mChildren) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}
}
