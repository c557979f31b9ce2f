/*
 * Shows a touchable animated sprite that moves at constant speed along y, starting from the
 * landscape camera height. The constructor registers the sprite as a touch area, attaches a
 * PhysicsHandler as an update handler and moves the sprite to that height, keeping its x. It then
 * starts the motion, so each frame the handler shifts the position by velocity times elapsed
 * seconds.
 */
package zallanor.kids.fun2math.widgets.missing_number;

import zallanor.kids.fun2math.utils.CommonConstants;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParachuteNumberAnimatedSprite extends AnimatedSprite {

	private int animationTag;

	private Scene scene;
	private PhysicsHandler physicsHandler;
	private Entity sceneLayer;
	private int tagNumber;

	/**
	 * Velocity in units per second toward smaller y. After 2.5 s, the y value has dropped by 250.
	 */
	private int verticalSpeed = -100;

	private int anwer;

	public ParachuteNumberAnimatedSprite(Scene scene, Entity sceneLayer, float x, float y, TiledTextureRegion mtr,
			VertexBufferObjectManager VBOM) {

		super(x, y, mtr, VBOM);
		this.scene = scene;
		this.sceneLayer = sceneLayer;
		scene.registerTouchArea(this);
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setTouchAreaBindingOnActionMoveEnabled(true);
		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);
		// This replaces the y passed to the constructor.
		setPosition(getX(), CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE);
		moveParachute();

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}

	public void moveParachute() {
		// The x velocity is zero, so the horizontal position stays fixed until the velocity is
		// changed.
		physicsHandler.setVelocity(0, verticalSpeed);
		System.out.println("kpkp" + "\t" + "animateBoard" + "\t" + physicsHandler);
	}
}
