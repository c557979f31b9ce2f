/*
 * Shows one answer choice of the missing-number game as a parachute sprite with a number image,
 * rising upward from the moment it is built. The constructor attaches it to a layer, registers its
 * touch area, adds the number child and starts the climb. A tap on the parachute or its number
 * compares the shown number with the answer. A match flies the parachute onto the man at
 * missingNumberPosition, plays sparkles and sounds, reveals that slot's number and after a pause
 * sends the first four men upward. A mismatch only reports a wrong answer to the listener.
 */
package zallanor.kids.fun2math.widgets.missing_number;

import zallanor.kids.fun2math.particles.ParticleUtils;
import zallanor.kids.fun2math.scene.MissingNumberScene;
import zallanor.kids.fun2math.utils.CommonUtils;
import zallanor.kids.fun2math.utils.SoundUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class FlyingParachuteOnLeftWithNumber extends Sprite {

	/**
	 * Static and shared by every instance; each constructor appends its parachute here as its last
	 * step.
	 */
	public static ArrayList<FlyingParachuteOnLeftWithNumber> flyingParachuteOnLeftWithNumbersList = new ArrayList<FlyingParachuteOnLeftWithNumber>();

	/**
	 * The number shown; it picks the image asset for the child and is compared with answer on a
	 * tap.
	 */
	private int tag = 0;
	/**
	 * Upward speed in pixels per second, applied as a negative Y velocity; moveParachuteMan
	 * triples it for the men.
	 */
	private int verticalSpeed = 250;

	/**
	 * Set by flyParachute and cleared on the first frame past the top limit, so onManagedUpdate
	 * removes the sprite only once.
	 */
	private boolean isDetachEnable = false;
	private int answer;
	private Entity sceneLayer3;
	private SimpleBaseGameActivity context;
	private Scene scene;
	/**
	 * Slot number sprites, indexed like MissingNumberScene.manWithParachuteSpriteList; the entry
	 * at missingNumberPosition is made visible after a right answer.
	 */
	private ArrayList<MissingNumberAnimatedSprite> numberonManWithParachuteSpriteList;

	private int missingNumberPosition;
	private MissingNumberAnswerCallbackListener missingNumberAnswerCallbackListener;

	/**
	 * Receives the result of each tap and the moment the men start to move.
	 */
	public static interface MissingNumberAnswerCallbackListener {
		public void onRightAnswer();

		public void onWrongAnswer();

		public void onMoveParachuteMan();
	}

	private PhysicsHandler physicsHandler;

	public FlyingParachuteOnLeftWithNumber(MissingNumberAnswerCallbackListener missingNumberAnswerCallbackListener, Scene scene,
			Entity sceneLayer3, SimpleBaseGameActivity context, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo,
			int number, int answer, int missingNumberPosition, ArrayList<MissingNumberAnimatedSprite> numberonManWithParachuteSpriteList) {
		super(pX, pY, pTextureRegion, vbo);
		this.missingNumberAnswerCallbackListener = missingNumberAnswerCallbackListener;
		this.tag = number;
		this.answer = answer;
		this.missingNumberPosition = missingNumberPosition;
		this.context = context;
		this.sceneLayer3 = sceneLayer3;
		this.scene = scene;
		this.numberonManWithParachuteSpriteList = numberonManWithParachuteSpriteList;
		// The layer attach and the physics handler must exist before flyParachute, which sets the
		// handler's velocity.
		sceneLayer3.attachChild(this);
		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);
		isDetachEnable = false;
		// With binding enabled, the move and up events of a touch go to the area that got its down
		// event, even if the finger leaves it.
		scene.registerTouchArea(this);
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setTouchAreaBindingOnActionMoveEnabled(true);

		// If the number image cannot be read, the stack trace is printed and the parachute still
		// flies, without a number child.
		try {
			createParachuteNumberChildSprite(this);
		} catch (IOException e) {
			e.printStackTrace();
		}

		flyParachute();

		flyingParachuteOnLeftWithNumbersList.add(this);

	}

	/**
	 * Acts only when a touch ends or is cancelled, so a press alone does not answer; every event
	 * is reported as handled by returning true.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			System.out.println("tagNumber parent -->\t" + getTag() + "\tanswer\t" + getAnswer());
			if (getTag() == getAnswer()) {
				onClickRightAnswer();
			} else {
				missingNumberAnswerCallbackListener.onWrongAnswer();

			}
			break;

		}

		return true;
	}

	/**
	 * Loads the image named by tag from the assets, e.g. tag 7 reads
	 * gfx/missing_number/counting_numnber/7.png, and attaches it as a child of the given
	 * parachute.
	 */
	private void createParachuteNumberChildSprite(final FlyingParachuteOnLeftWithNumber paracuteSprite) throws IOException {

		ITexture numberTexture = new AssetBitmapTexture(context.getTextureManager(), context.getAssets(), "gfx/missing_number/counting_numnber/"
				+ tag + ".png");
		// The region takes its size from the texture before load is called; a deep copy of it is
		// handed to the child.
		ITextureRegion numberTextureRegion = TextureRegionFactory.extractFromTexture(numberTexture);
		numberTexture.load();

		// Centres the number horizontally and puts its bottom 30 pixels above the parachute's
		// bottom: a 200x300 parachute with a 60x80 image gives x 70 and y 190.
		paracuteSprite.attachChild(new NumberOnFlyingParachute(scene, paracuteSprite.getWidth() / 2f + 0 - numberTextureRegion.getWidth() / 2f,
				paracuteSprite.getHeight() + 0 - (numberTextureRegion.getHeight() + 30), numberTextureRegion.deepCopy(),
				context.getVertexBufferObjectManager(), tag, answer) {

			// Same rule as the parent's handler, using the tag and answer passed to the child's
			// constructor.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
				case TouchEvent.ACTION_CANCEL:
					System.out.println("tagNumber child -->\t" + getTagNumber() + "\tanswer\t" + getAnwer());
					if (getTagNumber() == getAnwer()) {
						onClickRightAnswer();
					} else {
						missingNumberAnswerCallbackListener.onWrongAnswer();

					}
					break;

				}
				return true;
			}
		});
	}

	/**
	 * Reached from a matching tap on the parachute or its number; the remaining work runs when the
	 * flight onto the man ends.
	 */
	public void onClickRightAnswer() {

		SoundUtils.playCoinReleaseSound();

		final MissingNumberAnimatedSprite missingNumberAnimatedSprite = numberonManWithParachuteSpriteList.get(missingNumberPosition);
		final ParachuteManAnimatedSprite manWithParachuteSprite = MissingNumberScene.manWithParachuteSpriteList.get(missingNumberPosition);

		// Flies for 1.2 seconds to a point above the man: a man at (400, 500) sized 100x120 gives
		// a target of (370, 340).
		moveModifier = new MoveModifier(1.2f, getX(), manWithParachuteSprite.getX() - manWithParachuteSprite.getWidth() / 2f + 20, getY(),
				manWithParachuteSprite.getY() - manWithParachuteSprite.getHeight() / 2f - 100
		) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);

				// The cleanup is posted to the update thread rather than run inside the modifier's
				// own finish callback, which executes during this sprite's update.
				context.getEngine().runOnUpdateThread(new Runnable() {
					public void run() {
						showSparcleEffects();

						SoundUtils.playCoinSound();
						missingNumberAnswerCallbackListener.onRightAnswer();

						// Clearing modifiers and update handlers stops both the move and the
						// upward physics before the sprite is released and removed.
						clearEntityModifiers();
						clearUpdateHandlers();
						missingNumberAnimatedSprite.setVisible(true);
						clearEntityModifiers();
						clearUpdateHandlers();
						// Touch areas and textures are released while the sprite is still
						// attached, then CommonUtils.clearSprite takes it off the layer.
						releaseParachute();
						CommonUtils.clearSprite(context, FlyingParachuteOnLeftWithNumber.this, sceneLayer3);

						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									// This 300 ms pause runs on the UI thread. The men are then
									// launched on the update thread, which moves them.
									Thread.sleep(300);
									context.runOnUpdateThread(new Runnable() {
										public void run() {
											moveParachuteMan();
										}
									});

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});

			}
		};
		registerEntityModifier(moveModifier);

	}

	MoveModifier moveModifier;

	private void showSparcleEffects() {
		showSparcleEffect();
	}

	/**
	 * Centres on the man at missingNumberPosition (x plus half width, y minus half height) and
	 * starts 37 reward particle systems along a diagonal, each within 20 pixels of that point.
	 */
	public void showSparcleEffect() {

		float x = MissingNumberScene.manWithParachuteSpriteList.get(missingNumberPosition).getX()
				+ MissingNumberScene.manWithParachuteSpriteList.get(missingNumberPosition).getWidth() / 2;
		float y = MissingNumberScene.manWithParachuteSpriteList.get(missingNumberPosition).getY()
				- MissingNumberScene.manWithParachuteSpriteList.get(missingNumberPosition).getHeight() / 2;
		ParticleUtils.createParticalSystemReWards(context, x, y, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 1, y + 1, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 1, y - 1, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 2, y + 2, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 3, y - 3, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 4, y + 4, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 5, y - 5, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 6, y + 6, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 7, y - 7, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 7, y + 7, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 7, y - 7, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 8, y + 8, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 8, y - 8, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 9, y + 9, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 9, y - 9, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 10, y + 10, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 10, y - 10, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 11, y + 11, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 11, y - 11, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 12, y + 12, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 12, y - 12, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 13, y + 13, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 13, y - 13, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 14, y + 14, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 14, y - 14, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 15, y + 15, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 15, y - 15, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 16, y + 16, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 16, y - 16, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 17, y + 17, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 17, y - 17, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 18, y + 18, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 18, y - 18, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 19, y + 19, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 19, y - 19, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 20, y + 20, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 20, y - 20, 100, scene);
	}

	/**
	 * Tells the listener first, then gives each of list entries 0 to 3 a new physics handler, so
	 * the list must hold at least four men.
	 */
	private void moveParachuteMan() {

		missingNumberAnswerCallbackListener.onMoveParachuteMan();

		for (int i = 0; i < 4; i++) {

			ParachuteManAnimatedSprite manWithParachuteSprite = MissingNumberScene.manWithParachuteSpriteList.get(i);

			PhysicsHandler physicHandler = new PhysicsHandler(manWithParachuteSprite);
			manWithParachuteSprite.registerUpdateHandler(physicHandler);
			// Each man rises at 250 * -3 = -750 pixels per second.
			physicHandler.setVelocityY(verticalSpeed * -3);
		}

	}

	/**
	 * The number lives in this class's own tag field, and both tag accessors use it.
	 */
	@Override
	public int getTag() {
		return tag;
	}

	@Override
	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Remove the parachute once it has flown off the top of the screen
		if (isDetachEnable && getY() < -540) {
			// Zeroing the velocity and clearing the flag first keeps this block from running again
			// on later frames.
			physicsHandler.setVelocityY(0);
			isDetachEnable = false;
			releaseParachute();
			CommonUtils.clearSprite(context, this, sceneLayer3);
			System.out.println("isDetachEnable ");
		}

	}

	/**
	 * A parachute being removed takes no more touches, and the textures of the parachute and of
	 * its number are unloaded.
	 */
	private void releaseParachute() {
		scene.unregisterTouchArea(this);
		getTextureRegion().getTexture().unload();
		// Each child is cast to Sprite, so every child attached to the parachute must be one.
		for (int i = 0; i < getChildCount(); i++) {
			scene.unregisterTouchArea((Sprite) getChildByIndex(i));
			((Sprite) getChildByIndex(i)).getTextureRegion().getTexture().unload();
		}
	}

	/**
	 * Starts the climb at verticalSpeed and arms the off-screen removal in onManagedUpdate.
	 */
	public void flyParachute() {
		isDetachEnable = true;
		physicsHandler.setVelocityY(-verticalSpeed);
	}
}
