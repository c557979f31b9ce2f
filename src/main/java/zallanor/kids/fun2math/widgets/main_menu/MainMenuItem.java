/*
 * A main menu entry that attaches itself to a parent sprite, registers with the scene for touch
 * and opens a game screen in MainActivity when pressed. Its menu type is fixed at construction and
 * picks which show method a press calls. A PhysicsHandler is registered at construction, but the
 * item stays still until startMoving gives it a horizontal velocity.
 */
package zallanor.kids.fun2math.widgets.main_menu;

import android.util.Log;

import zallanor.kids.fun2math.activity.MainActivity;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MainMenuItem extends Sprite {

	private PhysicsHandler physicsHandler;
	private Sprite parentSprite;
	private MainActivity contextMainActivity;
	private MainMenuItemType mainMenuItemType;

	public MainMenuItem(Scene scene, MainActivity context, Sprite parentSprite,
			MainMenuItemType mainMenuItemType, float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.contextMainActivity = context;
		this.parentSprite = parentSprite;
		this.mainMenuItemType = mainMenuItemType;
		// As a child of parentSprite, its pX and pY are relative to the parent and it moves with
		// it.
		parentSprite.attachChild(this);

		scene.registerTouchArea(this);
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setTouchAreaBindingOnActionMoveEnabled(true);

		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);
	}

	public void startMoving() {
		// 50 units per second to the right; nothing in this class stops it.
		physicsHandler.setVelocityX(50);
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		int action = pSceneTouchEvent.getAction();
		// Only a press acts. Move and up fall through and still return true, so every touch on the
		// item is reported as handled.
		switch (action) {
		case TouchEvent.ACTION_DOWN:

			Log.d("data", "data" + mainMenuItemType);

			// DIVISION has no case, so pressing a division item only writes the log line.
			switch (mainMenuItemType) {
			case GREATER_SMALLER:
				contextMainActivity.showGreaterSmallerNuberScene();
				break;
			case ACENDING_DECENDING_NUMBER:
				contextMainActivity.showArrangeNumbersOrdersScene();
				break;
			case MISSING_NUMBER:
				contextMainActivity.showMissingNuberScene();
				break;
			case ADDITION:
				contextMainActivity.showAdditionScene();
				break;
			case SUBTRACTION:
				contextMainActivity.showSubtractionScene();
				break;
			case MULTIPLICATION:
				contextMainActivity.showMultiplicationScene();
				break;
			
			}
			break;
		}

		return true;
	};

	public static enum MainMenuItemType {
		/**
		 * Every value except DIVISION has a scene in both press handlers that switch on this type.
		 */
		GREATER_SMALLER, ACENDING_DECENDING_NUMBER, MISSING_NUMBER, ADDITION, SUBTRACTION, MULTIPLICATION, DIVISION
	}

}
