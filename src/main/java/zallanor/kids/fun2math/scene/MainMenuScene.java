/*
 * Builds the main menu as an AndEngine scene in two stages: an intro screen of sky, rainbow, title
 * and an animated play button, then a menu of six parachute items with drifting clouds. The
 * constructor loads every texture and sprite in onCreateResources and only then wires them into
 * layers in onCreateScene, so that order must hold. Tapping play starts physics handlers that
 * scroll everything downward. A per-frame update handler watches the upper sky sprite and, once it
 * crosses y = 0, strips the intro sprites, attaches the menu items to the scene and starts a timer
 * that spawns a cloud every five seconds. Lifecycle callbacks stop and restart that timer and the
 * menu music, and a lazily built singleton keeps one instance until setInstance clears it.
 */
package zallanor.kids.fun2math.scene;

import android.content.Context;
import android.util.Log;

import zallanor.kids.fun2math.activity.MainActivity;
import zallanor.kids.fun2math.common.SettingsActivity;
import zallanor.kids.fun2math.scene.scene_utils.SceneFactoryUtils;
import zallanor.kids.fun2math.utils.CommonConstants;
import zallanor.kids.fun2math.utils.SoundUtils;
import zallanor.kids.fun2math.widgets.main_menu.CloudSprite;
import zallanor.kids.fun2math.widgets.main_menu.MainMenuItem;
import zallanor.kids.fun2math.widgets.main_menu.ParachuteMainMenuSprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MainMenuScene implements SceneFactoryUtils.SceneFactory {
	/**
	 * Built once in onCreateScene and reused for both the intro and the menu stage; getScene hands
	 * out this same object.
	 */
	private Scene scene;
	/**
	 * Both context fields hold the one object passed to the constructor, cast to two types: the
	 * engine activity for textures, vertex buffers and the update thread, and MainActivity for
	 * purchases, settings and the menu items. A context that is not a MainActivity fails the
	 * second cast with a ClassCastException.
	 */
	private SimpleBaseGameActivity context;
	private MainActivity contextMainActivity;
	/**
	 * The lower sky fills the screen at the start; bgSprite1 is a second copy of the same sky
	 * placed one sky height above it, so when both scroll at the same speed the upper copy slides
	 * in right behind it.
	 */
	private Sprite bgSprite;
	private Sprite bgSprite1;
	private Sprite bgRainbowSprite;
	private Sprite fun2MathBg;
	private Sprite bgTrainTrackSprite;
	private AnimatedSprite playButtonAnimatedSprite;
	private Sprite removeAds;
	private Sprite settings;
	/**
	 * Velocity handlers created by moveBg when play is tapped; they stay null until then, and the
	 * intro-ending update handler calls setVelocity on them.
	 */
	private PhysicsHandler bg1PhysicsHandler;
	private PhysicsHandler bg12PhysicsHandler;
	private PhysicsHandler bg13PhysicsHandler;
	private PhysicsHandler bg14PhysicsHandler;
	private PhysicsHandler bg21PhysicsHandler;
	private PhysicsHandler bg22PhysicsHandler;
	private PhysicsHandler bg23PhysicsHandler;
	private PhysicsHandler bg31PhysicsHandler;
	private AutoParallaxBackground autoParallaxBackground;
	/**
	 * Layer 0 (skies, clouds) is attached to the scene before layer 1 (rainbow, title, play
	 * button), so it draws underneath; menu items attached to the scene later draw above both.
	 */
	private Entity sceneLayer0;
	private Entity sceneLayer1;
	private Entity sceneLayer2;
	private Entity sceneLayer3;
	/**
	 * Non-null exactly while cloud spawning is scheduled; startTimer and stopTimer use null as the
	 * on/off flag.
	 */
	private Timer timer;
	/**
	 * Null until the first cloud tick, when it is created and loaded on the update thread.
	 */
	private ITexture cloudTexture;
	/**
	 * Holds the menu items in creation order; the update handler attaches them by index 0 to 5, so
	 * it expects that order and six entries.
	 */
	private ArrayList<MainMenuItem> mainMenuItemArrayList = new ArrayList<MainMenuItem>();
	/**
	 * Arrays.asList returns a fixed-size list backed by CommonConstants.particlesConfig, so
	 * shuffling it also reorders that shared array; only entry 0 is read after each shuffle.
	 */
	private List<Integer> randomNumberConfigList;

	public MainMenuScene(Context context) {
		this.context = (SimpleBaseGameActivity) context;
		this.contextMainActivity = (MainActivity) context;
		if (!mainMenuItemArrayList.isEmpty()) {
			mainMenuItemArrayList.clear();
		}
		// Starts false so the update handler's intro-ending branch can fire once.
		isParallexBgEnabled = false;
		randomNumberConfigList = Arrays.asList(CommonConstants.particlesConfig);
		// onCreateScene attaches the sprites this call builds, so reversing the two calls would
		// hand it null fields.
		onCreateResources();
		onCreateScene();
	}

	@Override
	public void onCreateScene() {
		scene = new Scene();
		sceneLayer0 = new Entity();
		this.scene.attachChild(sceneLayer0);
		sceneLayer1 = new Entity();
		this.scene.attachChild(sceneLayer1);
		sceneLayer2 = new Entity();
		this.scene.attachChild(sceneLayer2);
		sceneLayer0.attachChild(bgSprite);
		sceneLayer0.attachChild(bgSprite1);
		sceneLayer1.attachChild(bgRainbowSprite);
		sceneLayer1.attachChild(fun2MathBg);
		sceneLayer1.attachChild(playButtonAnimatedSprite);
		// The items are built after the scene exists, because each one is given the scene and
		// bgSprite1 when constructed.
		showMainMeniItemsPart();
		// The settings and remove-ads buttons ride on bgSprite1, so they stay on screen after the
		// intro only while that sky is still attached.
		bgSprite1.attachChild(settings);
		bgSprite1.attachChild(removeAds);
		scene.registerTouchArea(playButtonAnimatedSprite);
		scene.registerTouchArea(removeAds);
		scene.registerTouchArea(settings);
		// Runs every frame until the intro ends, then unregisters itself; the flag check also
		// keeps the branch to a single run if another frame arrives before the unregister takes
		// effect.
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Once the upper sky has scrolled into view, drop the intro sprites and show the menu items
				if (MainMenuScene.this.bgSprite1.getY() > 0 && !isParallexBgEnabled) {
					Log.d("update", "update ");
					isParallexBgEnabled = true;
					scene.unregisterUpdateHandler(this);
					MainMenuScene.this.bgSprite1.clearEntityModifiers();
					MainMenuScene.this.bgSprite1.clearUpdateHandlers();
					// Stops every sprite moveBg set moving; the sky's own handler has already been
					// removed by clearUpdateHandlers just above.
					MainMenuScene.this.bg21PhysicsHandler.setVelocity(0, 0);
					MainMenuScene.this.bg1PhysicsHandler.setVelocity(0, 0);
					MainMenuScene.this.bg12PhysicsHandler.setVelocity(0, 0);
					MainMenuScene.this.bg13PhysicsHandler.setVelocity(0, 0);
					MainMenuScene.this.bg14PhysicsHandler.setVelocity(0, 0);
					MainMenuScene.this.bg21PhysicsHandler.setVelocity(0, 0);
					// AndEngine entities keep a single parent and attachChild rejects one that
					// already has a parent, so any item hanging on the upper sky is freed here
					// before being attached to the scene below.
					for (int i = 0; i < mainMenuItemArrayList.size(); i++) {
						bgSprite1.detachChild(mainMenuItemArrayList.get(i));
					}
					// The intro sprites hang on the layers. The upper sky stays, with the settings and
					// remove-ads buttons on it.
					sceneLayer0.detachChild(bgSprite);
					scene.detachChild(bgSprite1);
					sceneLayer1.detachChild(bgRainbowSprite);
					sceneLayer1.detachChild(fun2MathBg);
					sceneLayer1.detachChild(playButtonAnimatedSprite);
					// Moved off-screen before the references are cleared; fun2MathBg becoming null
					// is what onSceneResume later reads as the intro being over.
					bgRainbowSprite.setPosition(-2000, -2000);
					fun2MathBg.setPosition(-2000, -2000);
					playButtonAnimatedSprite.setPosition(-2000, -2000);
					bgRainbowSprite = null;
					fun2MathBg = null;
					playButtonAnimatedSprite = null;
					bgSprite1 = null;
					System.gc();
					// Attaches the six items at scene level, above both layers, in the order
					// showMainMeniItemsPart added them.
					MainMenuScene.this.scene.attachChild(mainMenuItemArrayList.get(0));
					MainMenuScene.this.scene.attachChild(mainMenuItemArrayList.get(1));
					MainMenuScene.this.scene.attachChild(mainMenuItemArrayList.get(2));
					MainMenuScene.this.scene.attachChild(mainMenuItemArrayList.get(3));
					MainMenuScene.this.scene.attachChild(mainMenuItemArrayList.get(4));
					MainMenuScene.this.scene.attachChild(mainMenuItemArrayList.get(5));
					// Clouds begin only once the menu is visible; startTimer ignores the call if a
					// timer is already running.
					startTimer();
				}
			}
		});

	}

	/**
	 * Builds the six menu items, each a MainMenuItem carrying a ParachuteMainMenuSprite child. The
	 * parachute texture is loaded once and shared, with a deepCopy of its region per parachute.
	 * Each x position comes from the GREATER_SMALLER image width w, not the item's own width: with
	 * w = 300, item one sits at x = 150, two at 810, three at the camera width minus 450, four at
	 * 360 and six at 760, while five is fixed at 1160. The rows are y = 300, 700 and 950.
	 */
	private void showMainMeniItemsPart() {
		// An exception ends the loading silently; items already added stay in the list and later
		// ones are never made.
		try {
			ITexture paraChuitTexture = new AssetBitmapTexture(this.context.getTextureManager(),
					this.context.getAssets(), "gfx/main_menu/paracuit.png");
			ITextureRegion paraChuitTextureRegion = TextureRegionFactory.extractFromTexture(paraChuitTexture);
			paraChuitTexture.load();
			ITexture texture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/para_greater.png");
			ITextureRegion greaterTextureRegion = TextureRegionFactory.extractFromTexture(texture);
			texture.load();
			MainMenuItem mainMenuItem1 = new MainMenuItem(scene, contextMainActivity, bgSprite1,
					MainMenuItem.MainMenuItemType.GREATER_SMALLER, greaterTextureRegion.getWidth() / 2, 300,
					greaterTextureRegion, this.context.getVertexBufferObjectManager());
			mainMenuItemArrayList.add(mainMenuItem1);
			// Placed in the item's own coordinates at y = 2 minus the parachute height, so its
			// lower edge overlaps the item's top by 2 pixels and it moves with the item; the x
			// offset differs per item (0, 80, 70 or 100).
			ParachuteMainMenuSprite parachuteMainMenuSprite = new ParachuteMainMenuSprite(scene, contextMainActivity,
					MainMenuItem.MainMenuItemType.GREATER_SMALLER, 0,
					-paraChuitTextureRegion.getHeight() + 2,
					paraChuitTextureRegion.deepCopy(), this.context.getVertexBufferObjectManager());
			mainMenuItem1.attachChild(parachuteMainMenuSprite);
			texture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/para_arrange.png");
			ITextureRegion arrangeTextureRegion = TextureRegionFactory.extractFromTexture(texture);
			texture.load();
			MainMenuItem mainMenuItem2 = new MainMenuItem(scene, contextMainActivity, bgSprite1,
					MainMenuItem.MainMenuItemType.ACENDING_DECENDING_NUMBER,
					960 - greaterTextureRegion.getWidth() / 2, 300, arrangeTextureRegion,
					this.context.getVertexBufferObjectManager());
			mainMenuItemArrayList.add(mainMenuItem2);
			ParachuteMainMenuSprite parachuteMainMenuSprite1 = new ParachuteMainMenuSprite(scene, contextMainActivity,
					MainMenuItem.MainMenuItemType.ACENDING_DECENDING_NUMBER, 0,
					-paraChuitTextureRegion.getHeight() + 2,
					paraChuitTextureRegion.deepCopy(), this.context.getVertexBufferObjectManager());
			mainMenuItem2.attachChild(parachuteMainMenuSprite1);
			texture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/para_missing.png");
			ITextureRegion missingTextureRegion = TextureRegionFactory.extractFromTexture(texture);
			texture.load();
			MainMenuItem mainMenuItem3 = new MainMenuItem(scene, contextMainActivity, bgSprite1,
					MainMenuItem.MainMenuItemType.MISSING_NUMBER,
					CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE - (greaterTextureRegion.getWidth() + greaterTextureRegion.getWidth() / 2), 300,
					missingTextureRegion, this.context.getVertexBufferObjectManager());
			mainMenuItemArrayList.add(mainMenuItem3);
			ParachuteMainMenuSprite parachuteMainMenuSprite2 = new ParachuteMainMenuSprite(scene, contextMainActivity,
					MainMenuItem.MainMenuItemType.MISSING_NUMBER, 0,
					-paraChuitTextureRegion.getHeight() + 2,
					paraChuitTextureRegion.deepCopy(), this.context.getVertexBufferObjectManager());
			mainMenuItem3.attachChild(parachuteMainMenuSprite2);
			texture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/para_addition.png");
			ITextureRegion additionTextureRegion = TextureRegionFactory.extractFromTexture(texture);
			texture.load();
			MainMenuItem mainMenuItem4 = new MainMenuItem(scene, contextMainActivity, bgSprite1,
					MainMenuItem.MainMenuItemType.ADDITION,
					(960 - (greaterTextureRegion.getWidth() + greaterTextureRegion.getWidth())), 700,
					additionTextureRegion, this.context.getVertexBufferObjectManager());
			mainMenuItemArrayList.add(mainMenuItem4);
			ParachuteMainMenuSprite parachuteMainMenuSprite3 = new ParachuteMainMenuSprite(scene, contextMainActivity,
					MainMenuItem.MainMenuItemType.ADDITION, 80,
					-paraChuitTextureRegion.getHeight() + 2,
					paraChuitTextureRegion.deepCopy(), this.context.getVertexBufferObjectManager());
			mainMenuItem4.attachChild(parachuteMainMenuSprite3);
			texture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/para_subtraction.png");
			ITextureRegion subtractionTextureRegion = TextureRegionFactory.extractFromTexture(texture);
			texture.load();
			MainMenuItem mainMenuItem5 = new MainMenuItem(scene, contextMainActivity, bgSprite1,
					MainMenuItem.MainMenuItemType.SUBTRACTION, (960 + (200)), 700, subtractionTextureRegion,
					this.context.getVertexBufferObjectManager());
			mainMenuItemArrayList.add(mainMenuItem5);
			ParachuteMainMenuSprite parachuteMainMenuSprite4 = new ParachuteMainMenuSprite(scene, contextMainActivity,
					MainMenuItem.MainMenuItemType.SUBTRACTION, 70,
					-paraChuitTextureRegion.getHeight() + 2,
					paraChuitTextureRegion.deepCopy(), this.context.getVertexBufferObjectManager());
			mainMenuItem5.attachChild(parachuteMainMenuSprite4);
			texture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/para_multiplication.png");
			ITextureRegion multiplicationTextureRegion = TextureRegionFactory.extractFromTexture(texture);
			texture.load();
			MainMenuItem mainMenuItem6 = new MainMenuItem(scene, contextMainActivity, bgSprite1,
					MainMenuItem.MainMenuItemType.MULTIPLICATION,
					(960 - (greaterTextureRegion.getWidth() / 2 + 50)), 950, multiplicationTextureRegion,
					this.context.getVertexBufferObjectManager());
			mainMenuItemArrayList.add(mainMenuItem6);
			ParachuteMainMenuSprite parachuteMainMenuSprite5 = new ParachuteMainMenuSprite(scene, contextMainActivity,
					MainMenuItem.MainMenuItemType.MULTIPLICATION, 100,
					-paraChuitTextureRegion.getHeight() + 2,
					paraChuitTextureRegion.deepCopy(), this.context.getVertexBufferObjectManager());
			mainMenuItem6.attachChild(parachuteMainMenuSprite5);
		} catch (Exception ex) {
		}
	}

	/**
	 * Schedules a cloud spawn at once and then every 5000 ms on the Timer's own background thread.
	 * The null check makes repeated calls harmless, for example from both the intro handler and
	 * onSceneResume.
	 */
	public void startTimer() {
		if (timer == null) {
			Log.d("onScene", "onScene startTimer called..");
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Shuffled on the timer thread; the spawn below reads entry 0 of the new order
					// to pick one of five slots.
					Collections.shuffle(randomNumberConfigList);
					// The clouds are made and attached on the update thread, so the scene never changes
					// while the engine walks it.
					context.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							try {
								// CLOUD: the texture is loaded on the first run and shared by every cloud after it.
								if (cloudTexture == null) {
									cloudTexture = new AssetBitmapTexture(MainMenuScene.this.context.getTextureManager(),
											MainMenuScene.this.context.getAssets(), "gfx/main_menu/cloud.png");
									cloudTexture.load();
								}
								ITextureRegion cloudTextureRegion = TextureRegionFactory.extractFromTexture(cloudTexture);
								// Entries 0 to 4 choose a slot: x = 50, 384, centred on 960, 1010,
								// or 50 px in from the right edge, with scales 1, 0.6, 0.7, 0.8
								// and 0.9. Any other value spawns nothing on this tick. Each cloud
								// starts 10 px above the top edge, at y = -(height + 10).
								switch (randomNumberConfigList.get(0)) {
								case 0:
									new CloudSprite(context, (sceneLayer0), 50,
											-(cloudTextureRegion.getHeight() + 10),
											cloudTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
									break;
								case 1:
									CloudSprite cloudSprite1 = new CloudSprite(context, (sceneLayer0), 384,
											-(cloudTextureRegion.getHeight() + 10),
											cloudTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
									cloudSprite1.setScale(0.6f);
									break;
								case 2:
									CloudSprite cloudSprite2 = new CloudSprite(context, (sceneLayer0),
											960 - cloudTextureRegion.getWidth() / 2,
											-(cloudTextureRegion.getHeight() + 10),
											cloudTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
									cloudSprite2.setScale(0.7f);
									break;
								case 3:
									CloudSprite cloudSprite3 = new CloudSprite(context, (sceneLayer0), 1010,
											-(cloudTextureRegion.getHeight() + 10),
											cloudTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
									cloudSprite3.setScale(0.8f);
									break;
								case 4:
									CloudSprite cloudSprite4 = new CloudSprite(context, (sceneLayer0),
											CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE - (cloudTextureRegion.getWidth() + 50),
											-(cloudTextureRegion.getHeight() + 10),
											cloudTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
									cloudSprite4.setScale(0.9f);
									break;
								default:
									break;
								}
							} catch (Exception ex) {
							}
						}
					});
				}
			}, 0L, 5000);
		}
	}

	/**
	 * Timer.cancel drops pending runs, and a cancelled Timer cannot be scheduled again, so the
	 * field is cleared to let the next startTimer build a fresh one. A spawn already posted to the
	 * update thread may still run once.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			Log.d("Timer", "stopTimer called..");
		}
	}

	@Override
	public void showSparcleEffect() {

	}

	/**
	 * Set once the intro has ended and never reset, so the intro-ending branch runs at most once
	 * per instance.
	 */
	private boolean isParallexBgEnabled;

	/**
	 * Loads the textures for the intro and the two corner buttons and builds their sprites without
	 * attaching them; onCreateScene does that. An exception is printed and leaves the sprites not
	 * yet built as null.
	 */
	@Override
	public void onCreateResources() {
		try {
			ITexture texture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/sky_scene.png");
			ITextureRegion skyTextureRegion = TextureRegionFactory.extractFromTexture(texture);
			texture.load();
			bgSprite = new Sprite(1, 0, skyTextureRegion.deepCopy(),
					this.context.getVertexBufferObjectManager());
			// Placed exactly one sky height above the first copy, sharing the same texture through
			// a separate deepCopy of the region.
			bgSprite1 = new Sprite(0, 0 - bgSprite.getHeight(), skyTextureRegion.deepCopy(),
					this.context.getVertexBufferObjectManager());
			ITexture removeAdsTexture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/ads_sprite.png");
			ITextureRegion removeAdsTextureRegion = TextureRegionFactory.extractFromTexture(removeAdsTexture);
			removeAdsTexture.load();
			// These x and y are in bgSprite1's coordinates, since the button is attached to it, so
			// they match the screen only once that sky reaches y = 0. The later setScale(2.5f)
			// leaves these position values unchanged.
			removeAds = new Sprite(CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE - removeAdsTextureRegion.getWidth() * 5,
					CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE - removeAdsTextureRegion.getHeight() * 2,
					removeAdsTextureRegion.deepCopy(), this.context.getVertexBufferObjectManager()) {

				@Override
				public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Acts only on finger lift but returns true for every action, so the touch is
					// reported as handled; the product id string goes to MainActivity.
					if (event.getAction() == TouchEvent.ACTION_UP)
						MainMenuScene.this.contextMainActivity.purchaseProduct("remove_ads");
					return true;
				}
			};
			removeAds.setScale(2.5f);
			ITexture settingsTexture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/color_setting.png");
			ITextureRegion settingsTextureRegion = TextureRegionFactory.extractFromTexture(settingsTexture);
			settingsTexture.load();
			settings = new Sprite(CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE - settingsTextureRegion.getWidth() * 2,
					CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE - settingsTextureRegion.getHeight() * 2,
					settingsTextureRegion.deepCopy(), this.context.getVertexBufferObjectManager()) {

				@Override
				public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Same pattern as removeAds: only the lift opens the settings screen through
					// MainActivity.
					if (event.getAction() == TouchEvent.ACTION_UP)
						MainMenuScene.this.contextMainActivity.startActivity(SettingsActivity.class, null);
					return true;
				}
			};
			settings.setScale(2.5f);
			ITexture rainbowTexture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/rainbow.png");
			ITextureRegion rainbowTextureRegion = TextureRegionFactory.extractFromTexture(rainbowTexture);
			rainbowTexture.load();
			bgRainbowSprite = new Sprite(960 - rainbowTextureRegion.getWidth() / 2,
					CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE - rainbowTextureRegion.getHeight(), rainbowTextureRegion.deepCopy(),
					this.context.getVertexBufferObjectManager());
			texture = new AssetBitmapTexture(this.context.getTextureManager(), this.context.getAssets(),
					"gfx/main_menu/green_name.png");
			ITextureRegion textureRegion = TextureRegionFactory.extractFromTexture(texture);
			texture.load();
			fun2MathBg = new Sprite(960 - textureRegion.getWidth() / 2,
					CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE - textureRegion.getHeight(), textureRegion.deepCopy(),
					this.context.getVertexBufferObjectManager());
			// A 512 x 256 atlas cut into a 2 x 1 tile grid, giving two frames of up to 256 x 256
			// each.
			BitmapTextureAtlas startButtonTextureAtlas = new BitmapTextureAtlas(this.context.getTextureManager(), 512,
					256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			TiledTextureRegion playButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
					startButtonTextureAtlas, this.context.getAssets(), "gfx/main_menu/play-button.png", 0, 0, 2, 1);
			startButtonTextureAtlas.load();
			playButtonAnimatedSprite = new AnimatedSprite(
					960 - playButtonTextureRegion.getWidth() / 2,
					CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE - playButtonTextureRegion.getHeight() - 20,
					playButtonTextureRegion, this.context.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch (event.getAction()) {
					// Only a finger lift starts the scroll, but returning true consumes every
					// touch action on the button. The lift also takes the button out of the
					// touch areas, so the scroll starts only once.
					case TouchEvent.ACTION_UP:
						scene.unregisterTouchArea(this);
						moveBg();
						break;
					}
					return true;
				}
			};
			// Cycles the two frames every 500 ms.
			playButtonAnimatedSprite.animate(500);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts the intro scroll. Both skies move down at 200 px/s, so the upper copy stays butted
	 * against the lower one; the rainbow at 230 and the title and play button at 280 outrun them,
	 * giving the parallax. For a sky h pixels high the scroll lasts h/200 s; with h = 1080 the
	 * title travels about 1512 px in that time.
	 */
	private void moveBg() {
		bg1PhysicsHandler = new PhysicsHandler(bgSprite);
		bgSprite.registerUpdateHandler(bg1PhysicsHandler);
		bg1PhysicsHandler.setVelocity(0, 200);
		bg12PhysicsHandler = new PhysicsHandler(bgRainbowSprite);
		bgRainbowSprite.registerUpdateHandler(bg12PhysicsHandler);
		bg12PhysicsHandler.setVelocity(0, 230);
		bg13PhysicsHandler = new PhysicsHandler(fun2MathBg);
		fun2MathBg.registerUpdateHandler(bg13PhysicsHandler);
		bg13PhysicsHandler.setVelocity(0, 280);
		bg14PhysicsHandler = new PhysicsHandler(playButtonAnimatedSprite);
		playButtonAnimatedSprite.registerUpdateHandler(bg14PhysicsHandler);
		bg14PhysicsHandler.setVelocity(0, 280);
		bg21PhysicsHandler = new PhysicsHandler(bgSprite1);
		bgSprite1.registerUpdateHandler(bg21PhysicsHandler);
		bg21PhysicsHandler.setVelocity(0, 200);
	}

	@Override
	public Scene getScene() {
		return this.scene;
	}

	private void makeHandCursorAnimatedSprite() {

	}

	@Override
	public void onScenePause() {
		stopTimer();
		Log.d("onScene", "onScene onScenePause");
		SoundUtils.pauseBgMusicMainMenu();
	}

	@Override
	public void onSceneResume() {
		if (fun2MathBg == null) {
			startTimer();
			Log.d("onScene", "onScene onSceneResume");
		}
		SoundUtils.playBgMusicMainMenu();
	}

	@Override
	public void stopBackgroundMusic() {

	}

	@Override
	public void playBackgroundMusic() {

	}

	@Override
	public void onSceneBackPressed() {
		stopTimer();
		Log.d("onScene", "onScene onSceneBackPressed");
	}

	@Override
	public void onSceneRestart() {
		Log.d("onScene", "onScene onSceneRestart");
	}

	@Override
	public void clearScene() {
		System.gc();
	}

	@Override
	public void onSceneStop() {
		stopTimer();
		Log.d("onScene", "onScene onSceneStop");
	}

	@Override
	public void onSceneDestroy() {

	}

	@Override
	public void unloadScene() {

	}

	/**
	 * Clears the singleton so the next getInstance builds a new scene, reloading every texture.
	 */
	public static void setInstance() {
		instance = null;
	}

	/**
	 * Volatile so the double-checked getInstance publishes a fully constructed instance to other
	 * threads.
	 */
	private static volatile MainMenuScene instance = null;

	/**
	 * The context matters only on the call that builds the instance; later calls ignore it and
	 * return the cached scene until setInstance clears it.
	 */
	public static SceneFactoryUtils.SceneFactory getInstance(Context context) {
		if (instance == null) {
			synchronized (MainMenuScene.class) {
				if (instance == null) {
					instance = new MainMenuScene(context);
				}
			}
		}
		return instance;
	}

	private static int count = 0;

	@Override
	public void resetGame() {

	}

	@Override
	public void showHint() {

	}

	@Override
	public void handleScreenShotPre() {

	}

	@Override
	public void handleScreenShotPost() {

	}
}
