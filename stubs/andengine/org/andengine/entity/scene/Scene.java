// Stand-in for the AndEngine GLES2 engine: root entity with touch areas, a child scene and a background; no rendering.
package org.andengine.entity.scene;

import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * Update: a child scene that is modal for updates stops this scene's own update (handlers,
 * modifiers, children, background); the child scene is updated in any case.
 * Touch: a child scene modal for touch gets the event instead of this scene; a non-modal one gets
 * it first. Then the touch areas, first registered first (a plate registered before the digits
 * drawn on it takes the touch), are hit-tested in scene coordinates
 * (invisible areas, or areas under an invisible parent, are skipped) until one returns true. With
 * binding on, the area that took an ACTION_DOWN (or, with move binding, an ACTION_MOVE) gets the
 * following MOVE/UP/CANCEL events wherever they are, until UP/CANCEL (even if it is unregistered
 * meanwhile, so a lift ends the drag of an answered plate and reaches nothing else).
 */
public class Scene extends Entity {
	private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<>();
	private volatile boolean mTouchAreaBindingOnActionDownEnabled;
	private volatile boolean mTouchAreaBindingOnActionMoveEnabled;
	private volatile ITouchArea mBoundTouchArea;
	private volatile Scene mParentScene;
	private volatile Scene mChildScene;
	private volatile boolean mChildSceneModalUpdate;
	private volatile boolean mChildSceneModalTouch;
	private volatile IBackground mBackground = new Background(0, 0, 0);
	private volatile boolean mBackgroundEnabled = true;

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	public void setBackground(final IBackground pBackground) { mBackground = pBackground; }
	public void setBackgroundEnabled(final boolean pEnabled) { mBackgroundEnabled = pEnabled; }

	public Scene getChildScene() { return mChildScene; }

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate,
			final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
		mChildScene = pChildScene;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final Scene childScene = mChildScene;
		if (childScene == null || !mChildSceneModalUpdate) {
			final IBackground background = mBackground;
			if (mBackgroundEnabled && background != null) {
				background.onUpdate(pSecondsElapsed);
			}
			super.onUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/** pSceneTouchEvent is in scene coordinates; returns whether someone took it. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = mChildScene;
		if (childScene != null) {
			final boolean handled = childScene.onSceneTouchEvent(pSceneTouchEvent);
			if (handled || mChildSceneModalTouch) {
				return handled;
			}
		}
		final int action = pSceneTouchEvent.getAction();
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ITouchArea bound = mBoundTouchArea;
		if (action == TouchEvent.ACTION_DOWN) {
			mBoundTouchArea = null;
		} else if (bound != null) {
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				mBoundTouchArea = null;
			}
			final float[] local = bound.convertSceneToLocalCoordinates(x, y);
			bound.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
			return true;
		}
		final Object[] areas = mTouchAreas.toArray();
		for (int i = 0; i < areas.length; i++) {
			final ITouchArea area = (ITouchArea) areas[i];
			if (!isShown(area) || !area.contains(x, y)) {
				continue;
			}
			final float[] local = area.convertSceneToLocalCoordinates(x, y);
			if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
				if ((action == TouchEvent.ACTION_DOWN && mTouchAreaBindingOnActionDownEnabled)
						|| (action == TouchEvent.ACTION_MOVE && mTouchAreaBindingOnActionMoveEnabled)) {
					if (mTouchAreas.contains(area)) {
						mBoundTouchArea = area;
					}
				}
				return true;
			}
		}
		return false;
	}

	private static boolean isShown(final ITouchArea pArea) {
		if (!(pArea instanceof IEntity)) {
			return true;
		}
		for (IEntity entity = (IEntity) pArea; entity != null; entity = entity.getParent()) {
			if (!entity.isVisible()) {
				return false;
			}
		}
		return true;
	}
}
