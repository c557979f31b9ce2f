/*
 * Runs a stream of rising number parachutes for the missing-number game. When the one carrying the
 * missing number is touched, it is sent to its parachute man. The long constructor stores the
 * round's scene, textures, numbers and sprite lists in static fields, then launches the first
 * parachute. Every later parachute is built with the short constructor, which reads those statics,
 * so the long one must run first. Each parachute takes the next value from a shared sorted queue,
 * climbs, spawns its successor once it passes a height, and removes itself above the screen.
 */
package zallanor.kids.fun2math.widgets.missing_number;

import zallanor.kids.fun2math.utils.CommonConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class FyingParachute extends AnimatedSprite
{
	/**
	 * Pixels per second along y, where a negative value moves the sprite up. Parachutes rise at
	 * this rate, and a lifted man at twice it, -300.
	 */
	private int verticalSpeed = -150;
	private PhysicsHandler physicsHandler;

	private int tagNumber;
	private int animationTag;
	private int anwer;
	int numberOnParachute = 0;
	MoveModifier moveModifier;
	/**
	 * Round state shared by every parachute. Only the long constructor writes these, and
	 * parachutes built later by the short constructor read them, so they hold the most recent
	 * round's values.
	 */
	private static SimpleBaseGameActivity context;
	private static Engine engine;
	private static Scene scene;
	private static VertexBufferObjectManager vertexBufferObjectManager;
	private static TiledTextureRegion parascuteNumberTiledTextureRegion;
	private static List<Integer> basicNumbersList;
	private static int missingNumber;
	private static int missingNumberPosition;

	public static ArrayList<ParachuteManAnimatedSprite> parachuteManWithHatAnimatedSpriteList;
	public static ArrayList<MissingNumberAnimatedSprite> parachuteNumberOnHatList;
	/**
	 * One-shot flag that lets this parachute spawn exactly one successor.
	 */
	private boolean isNextParachuteEnable;

	/**
	 * One-shot flag so the off-screen removal is queued once, not on every later frame.
	 */
	private boolean isSpiteDtachable;

	/**
	 * Numbers waiting for a parachute. Each new parachute reads and removes the head, and when the
	 * queue is empty the short constructor refills it with a fresh batch of four.
	 */
	private static ArrayList<Integer> movingParachuteNumbersList = new ArrayList<Integer>();
	public static Entity sceneLayer;
	private ParachuteManAnimatedSprite parachuteManAnimatedSprite;

	public FyingParachute(SimpleBaseGameActivity context, Engine engine, Scene scene, Entity sceneLayer, float x, float y, TiledTextureRegion paraschuteWithNumber, VertexBufferObjectManager vertexBufferObjectManager, List<Integer> basicNumbersList, int missingNumber, int missingNumberPosition,
			ArrayList<ParachuteManAnimatedSprite> parachuteManWithHatAnimatedSpriteList, ArrayList<MissingNumberAnimatedSprite> parachuteNumberOnHatList)
	{
		super(x, y, paraschuteWithNumber, vertexBufferObjectManager);
		FyingParachute.scene = null;
		FyingParachute.vertexBufferObjectManager = null;
		FyingParachute.parascuteNumberTiledTextureRegion = null;
		FyingParachute.sceneLayer = null;
		FyingParachute.parachuteManWithHatAnimatedSpriteList = null;
		FyingParachute.parachuteNumberOnHatList = null;

		FyingParachute.parascuteNumberTiledTextureRegion = paraschuteWithNumber;
		FyingParachute.parachuteManWithHatAnimatedSpriteList = parachuteManWithHatAnimatedSpriteList;
		FyingParachute.parachuteNumberOnHatList = parachuteNumberOnHatList;
		FyingParachute.engine = engine;
		FyingParachute.scene = scene;
		FyingParachute.sceneLayer = sceneLayer;
		FyingParachute.context = context;
		FyingParachute.basicNumbersList = basicNumbersList;
		FyingParachute.missingNumber = missingNumber;
		FyingParachute.missingNumberPosition = missingNumberPosition;
		FyingParachute.vertexBufferObjectManager = vertexBufferObjectManager;
		// Emptying the queue makes the next parachute draw a new batch that contains this round's
		// missing number, not leftovers from an earlier round.
		movingParachuteNumbersList.clear();
		makeFyingParachuteSprites();
	}

	public FyingParachute(float x, float y, TiledTextureRegion paraschuteWithNumber, VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(x, y, paraschuteWithNumber, vertexBufferObjectManager);
		isNextParachuteEnable = true;
		isSpiteDtachable = true;

		// Refills only when the batch is used up, so four parachutes in a row share one batch.
		// basicNumbersList needs at least four entries or get(i) throws.
		if (movingParachuteNumbersList.size() == 0)
		{
			System.out.println("code test");
			// Shuffles the caller's list in place, so its order changes for the caller too.
			Collections.shuffle(basicNumbersList);
			for (int i = 0; i < 4; i++)
			{
				movingParachuteNumbersList.add(basicNumbersList.get(i));
			}

			// Guarantees the batch holds the answer by overwriting its first slot. Example: with
			// missing number 5, batch [7, 2, 9, 4] becomes [5, 2, 9, 4].
			if (!movingParachuteNumbersList.contains(missingNumber))
			{
				movingParachuteNumbersList.set(0, missingNumber);
			}

			Collections.shuffle(movingParachuteNumbersList);
			// Sorting makes each batch rise in ascending order, so the example launches 2, 4, 5, 9
			// one after another.
			Collections.sort(movingParachuteNumbersList);
			System.out.println("code basicNumbersList-\tsize " + movingParachuteNumbersList.size());
		}
		// The tag must be read before createParachuteNumber removes the head, so the parachute and
		// its label carry the same value.
		setTagNumber(movingParachuteNumbersList.get(0));
		createParachuteNumber(this);
		this.physicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(this.physicsHandler);
		// Starts the climb; the physics handler registered just above applies this velocity on
		// each update.
		this.moveParachute();

		// With binding on down and move, later events of the same touch, including the up that is
		// checked below, go to this parachute.
		scene.registerTouchArea(this);
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setTouchAreaBindingOnActionMoveEnabled(true);
	}

	/**
	 * Attaches the queue head as a child label, then removes it from the queue. Each call loads a
	 * new 512x256 atlas for that number's image, which clearSprite unloads.
	 */
	private void createParachuteNumber(FyingParachute parachute)
	{
		System.out.println("code data\t" + movingParachuteNumbersList.size());
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(context.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TiledTextureRegion numberTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(textureAtlas, context.getAssets(), "gfx/missing_number/counting_numnber/" + movingParachuteNumbersList.get(0) + ".png", 0, 0, 1, 1);
		textureAtlas.load();
		// Centres the label horizontally and places it so its bottom sits 30 pixels above the
		// parachute's bottom edge, in local coordinates because it becomes a child. The final
		// false keeps it visible even when it shows the answer.
		MissingNumberAnimatedSprite numberAnimatedSprite = new MissingNumberAnimatedSprite(scene, 0 + parachute.getWidth() / 2 - numberTextureRegion.getWidth() / 2, 0 + parachute.getHeight() - (numberTextureRegion.getHeight() + 30), numberTextureRegion.deepCopy(), context.getVertexBufferObjectManager(), movingParachuteNumbersList.get(0), missingNumber, false)
		{
			// Inside this subclass getTagNumber is the label's own tag, which equals the
			// parachute's, so touching the label acts like touching the parachute.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				switch (pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_UP:
				case TouchEvent.ACTION_CANCEL:
					System.out.println("tagNumber-->\t" + getTagNumber());
					if (getTagNumber() == missingNumber)
					{
						onClickRightAnswer();
					}
					break;
				}
				return true;
			}
		};
		attachChild(numberAnimatedSprite);
		// Removing the head only after its value is used advances the queue for the next
		// parachute.
		movingParachuteNumbersList.remove(0);
		System.out.println("movingParachuteNumbersList Size-\t " + movingParachuteNumbersList.size());
	}

	private void makeFyingParachuteSprites()
	{
		// Each successor starts at x 50 on the camera's bottom edge and gets its own copy of the
		// region.
		FyingParachute paraschute = new FyingParachute(50, CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE, parascuteNumberTiledTextureRegion.deepCopy(), vertexBufferObjectManager);
		sceneLayer.attachChild(paraschute);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		// Once the parachute is two of its own heights above the top edge, it is stopped and
		// queued for removal. Example: a 100-pixel parachute is removed when y reaches -200.
		if (this.getY() <= 0 - this.getHeight() * 2 && isSpiteDtachable)
		{
			isSpiteDtachable = false;
			System.out.println("remove sprite" + this.getY());
			physicsHandler.setVelocity(0, 0);
			unregisterUpdateHandler(physicsHandler);
			clearSprite(this, sceneLayer);
		}
		// Passing y 360 launches the next parachute, which sets the gap between them. Starting
		// from the bottom edge at 150 pixels a second, the next one appears once this one has
		// climbed to 360.
		if (this.getY() < 360 && isNextParachuteEnable)
		{
			System.out.println("this.getY()-->\t" + this.getY());
			isNextParachuteEnable = false;
			makeFyingParachuteSprites();
		}
	}

	/**
	 * Only a finished touch (up or cancel) counts, and only a parachute whose tag equals the
	 * missing number reacts. Returning true consumes every touch, right or wrong.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		switch (pSceneTouchEvent.getAction())
		{
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			System.out.println("tagNumber--***1>\t" + getTagNumber() + "\tmissingNumber" + missingNumber);
			if (getTagNumber() == missingNumber)
			{
				onClickRightAnswer();
			}

			break;
		}
		return true;
	}

	/**
	 * Flies this parachute for 2 seconds toward the hat of the missing number's slot. It then
	 * gives that slot's man a copy of the number and sends him up.
	 */
	public void onClickRightAnswer()
	{
		// Target x is 50 left of the hat's parent and target y is half of that parent's y. The hat
		// list is indexed by missingNumberPosition, so it must have more entries than that value.
		moveModifier = new MoveModifier(2f, getX(), parachuteNumberOnHatList.get(missingNumberPosition).getParent().getX() - 50, getY(), parachuteNumberOnHatList.get(missingNumberPosition).getParent().getY() / 2)
		{
			@Override
			protected void onModifierFinished(IEntity pItem)
			{
				super.onModifierFinished(pItem);
				// Entities are changed, attached and detached on the update thread rather than
				// inside the modifier callback.
				engine.runOnUpdateThread(new Runnable()
				{

					@Override
					public void run()
					{
						unregisterEntityModifier(moveModifier);
						// Stops the parachute's own climb so it does not drift before removal.
						physicsHandler.setVelocity(0, 0);
						unregisterUpdateHandler(physicsHandler);
						
						BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(context.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						TiledTextureRegion parachuteNumberTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(textureAtlas, context.getAssets(), "gfx/missing_number/counting_numnber/" + missingNumber + ".png", 0, 0, 1, 1);
						textureAtlas.load();

						final AnimatedSprite parachuteNumberOnFlyingParachute = new AnimatedSprite(0, 0, parachuteNumberTiledTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
						// Places the number relative to the man it will join. It sits right of his
						// origin by four thirds of its width, and above his top by half the first
						// man's height plus a third of its own height.
						parachuteNumberOnFlyingParachute.setPosition(0 + parachuteNumberOnFlyingParachute.getWidth() + parachuteNumberOnFlyingParachute.getWidth() / 3, 0 - (parachuteManWithHatAnimatedSpriteList.get(0).getHeight() / 2 + parachuteNumberOnFlyingParachute.getHeight() / 3));
						// Picks the man at index missingNumberPosition. Each case gives him a new
						// physics handler with y velocity -300 so he rises with the number, and
						// positions outside 0 to 3 move no man.
						switch (missingNumberPosition)
						{
						case 0:
							parachuteManAnimatedSprite = parachuteManWithHatAnimatedSpriteList.get(0);
							PhysicsHandler physicsHandler = new PhysicsHandler(parachuteManAnimatedSprite);
							parachuteManAnimatedSprite.registerUpdateHandler(physicsHandler);
							parachuteManAnimatedSprite.attachChild(parachuteNumberOnFlyingParachute);
							physicsHandler.setVelocityY(verticalSpeed * 2);
							break;
						case 1:
							parachuteManAnimatedSprite = parachuteManWithHatAnimatedSpriteList.get(1);
							physicsHandler = new PhysicsHandler(parachuteManAnimatedSprite);
							parachuteManAnimatedSprite.registerUpdateHandler(physicsHandler);
							parachuteManAnimatedSprite.attachChild(parachuteNumberOnFlyingParachute);
							physicsHandler.setVelocityY(verticalSpeed * 2);

							break;

						case 2:

							parachuteManAnimatedSprite = parachuteManWithHatAnimatedSpriteList.get(2);
							physicsHandler = new PhysicsHandler(parachuteManAnimatedSprite);
							parachuteManAnimatedSprite.registerUpdateHandler(physicsHandler);
							parachuteManAnimatedSprite.attachChild(parachuteNumberOnFlyingParachute);
							physicsHandler.setVelocityY(verticalSpeed * 2);

							break;
						case 3:

							parachuteManAnimatedSprite = parachuteManWithHatAnimatedSpriteList.get(3);
							physicsHandler = new PhysicsHandler(parachuteManAnimatedSprite);
							parachuteManAnimatedSprite.registerUpdateHandler(physicsHandler);
							parachuteManAnimatedSprite.attachChild(parachuteNumberOnFlyingParachute);
							physicsHandler.setVelocityY(verticalSpeed * 2);

							break;

						default:
							break;
						}

						// The parachute is cleared in every case, including the default.
						clearSprite(FyingParachute.this, sceneLayer);

					}
				});
			}
		};
		this.registerEntityModifier(moveModifier);
	}

	AnimatedSprite spriteAnimatedSprite;

	/**
	 * Detaches on the update thread so the scene graph does not change while it is being updated
	 * or drawn. The sprite is first moved off screen and hidden, so it does not show in the
	 * meantime. The parachute and its number then take no more touches, and the number's atlas is
	 * unloaded.
	 */
	public void clearSprite(final AnimatedSprite animatedSprite, final Entity entity)
	{
		// Kept in a field that the runnable checks and then nulls. If two removals are queued
		// before either runs, only the first does the work.
		this.spriteAnimatedSprite = animatedSprite;
		engine.runOnUpdateThread(new Runnable()
		{

			@Override
			public void run()
			{
				if (spriteAnimatedSprite != null && entity != null)
				{
					spriteAnimatedSprite.setPosition(-1000, -1000);
					spriteAnimatedSprite.setVisible(false);
					entity.detachChild(spriteAnimatedSprite);
					scene.unregisterTouchArea(spriteAnimatedSprite);
					// Child 0 is taken to be the number label attached by createParachuteNumber,
					// so its touch area and texture are released with the parachute.
					scene.unregisterTouchArea((AnimatedSprite) spriteAnimatedSprite.getChildByIndex(0));
					((AnimatedSprite) spriteAnimatedSprite.getChildByIndex(0)).getTextureRegion().getTexture().unload();
					spriteAnimatedSprite = null;
					System.gc();
				}
			}
		});
	}

	public void moveParachute()
	{
		// Sets only the velocity; the handler must already be registered for the sprite to move.
		physicsHandler.setVelocity(0, verticalSpeed);
		System.out.println("kpkp\tanimateBoard\t" + physicsHandler);
	}

	public int getTagNumber()
	{
		return tagNumber;
	}

	public void setTagNumber(int tagNumber)
	{
		this.tagNumber = tagNumber;
	}
}
