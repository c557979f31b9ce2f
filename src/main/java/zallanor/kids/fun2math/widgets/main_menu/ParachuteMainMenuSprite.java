/*
 * A parachute menu entry that swings like a pendulum and opens a game screen in MainActivity when
 * pressed. The constructor registers it for touch and picks a random starting direction. Every
 * frame, swing turns it 0.08 degrees about its bottom centre and reverses past -7 or 7. A press
 * dispatches on the menu type given at construction, in the same way as MainMenuItem.
 */
package zallanor.kids.fun2math.widgets.main_menu;

import zallanor.kids.fun2math.activity.MainActivity;
import zallanor.kids.fun2math.utils.RandomNumberGeneratorUtils;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParachuteMainMenuSprite extends Sprite {

	private Sprite parentSprite;
	private Scene scene;
	private float angle = 0f;
	private float chaneInAngle = 0.08f;
	boolean isTORotateLeft = false;
	boolean isTORotateRight = false;
	private MainActivity contextMainActivity;
	private MainMenuItem.MainMenuItemType mainMenuItemType;

	public ParachuteMainMenuSprite(Scene scene, MainActivity context,
			MainMenuItem.MainMenuItemType mainMenuItemType, float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		this.contextMainActivity = context;
		this.mainMenuItemType = mainMenuItemType;

		scene.registerTouchArea(this);
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setTouchAreaBindingOnActionMoveEnabled(true);

		// A result of 0 starts the swing leftward; any other result starts it rightward.
		if (RandomNumberGeneratorUtils.genarateRandomNumber(2) == 0) {
			isTORotateLeft = true;
		} else {
			isTORotateRight = true;
		}

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:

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

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		swing();

	}

	public void swing() {
		setRotationCenter(getWidth() / 2, getHeight());
		// The rotation is drawn before the step, so the sprite shows the angle of the previous
		// frame.
		setRotation(angle);
		if (isTORotateLeft) {
			angle -= chaneInAngle;

			// From 0, about 88 frames bring the angle just past -7. After that, each sweep to just
			// past the other limit takes about 176 frames.
			if (angle < -7) {
				isTORotateLeft = false;
				isTORotateRight = true;
			}
		}

		// This is a separate if rather than an else. On the frame a left swing turns round, the
		// right step also runs, so the angle moves straight back up by 0.08.
		if (isTORotateRight) {
			angle += chaneInAngle;

			if (angle > 7) {
				isTORotateLeft = true;
				isTORotateRight = false;

			}
		}

	}
}
