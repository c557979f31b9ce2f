/*
 * A cloud that attaches itself to the given layer and drifts down at 100 units per second through
 * a PhysicsHandler. Each frame it checks whether Y has passed the landscape camera height. Once it
 * has, the cloud stops, loses its update handlers and modifiers, and is parked off screen and
 * hidden rather than detached.
 */
package zallanor.kids.fun2math.widgets.main_menu;

import zallanor.kids.fun2math.activity.MainActivity;
import zallanor.kids.fun2math.utils.CommonConstants;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class CloudSprite extends Sprite {

	private Entity sceneLayer;
	private SimpleBaseGameActivity context;
	private MainActivity contextMainActivity;
	private PhysicsHandler physicsHandler;
	private boolean isDetachEnable = false;

	public CloudSprite(SimpleBaseGameActivity context, Entity scene,
			float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		this.sceneLayer = scene;
		this.context = context;
		scene.attachChild(this);

		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);

		isDetachEnable = true;

		this.physicsHandler.setVelocityY(100);

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (isDetachEnable) {

			// isDetachEnable stays true, so this test keeps running, but after the cloud is parked
			// at -1000 it is false. Clearing the update handlers also removes the PhysicsHandler,
			// so the cloud cannot move back.
			if (getY() > CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE) {

				physicsHandler.setVelocityY(0);
				isDetachEnable = true;
				clearSprite(this);

				System.out.println("isDetachEnable ");
			}
		}
	}

	private void clearSprite(Sprite sprite) {
		if (sprite != null && sceneLayer != null) {
			sprite.clearUpdateHandlers();
			sprite.clearEntityModifiers();
			// Moving it far off screen as well as hiding it keeps its Y below the camera-height
			// test on later frames.
			sprite.setPosition(-1000, -1000);
			sprite.setVisible(false);
			System.gc();

		} else {
			return;
		}
	}
}
