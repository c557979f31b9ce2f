package zallanor.kids.fun2math;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import zallanor.kids.fun2math.activity.MainActivity;
import zallanor.kids.fun2math.widgets.main_menu.MainMenuItem;

/**
 * Plays the game as a user would: starts MainActivity, touches its surface view in scene
 * coordinates and lets the game's clock run.
 */
public class GamePlay {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public GamePlay() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Starts the app and waits for the loading wheel (a real-time worker thread) to finish. */
	public static GamePlay started() {
		GamePlay play = new GamePlay();
		play.waitFor(6000, () -> play.activity.loading_rl.getVisibility() == View.GONE);
		return play;
	}

	/** Runs the game's clock (the main looper) for this many seconds. */
	public void advance(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Lets worker threads run in real time while the game's clock follows, until done or timed out. */
	public void waitFor(long realMillis, java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + realMillis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			advance(0.02);
		}
	}

	public void sleepReal(long realMillis) {
		waitFor(realMillis, () -> false);
	}

	/** From the main menu's intro: taps Play, waits for the six items, and presses the chosen one. */
	public void openGame(MainMenuItem.MainMenuItemType type) {
		// back from a game, the menu shows its items at once, without the intro's Play button
		if (!find(AnimatedSprite.class).isEmpty()) {
			tap(find(AnimatedSprite.class).get(0));
			advance(6);
		}
		touch(TouchEvent.ACTION_DOWN, centre(find(MainMenuItem.class).get(type.ordinal()))[0],
				centre(find(MainMenuItem.class).get(type.ordinal()))[1]);
		advance(0.1);
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	public RenderSurfaceView surface() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup game = (ViewGroup) content.getChildAt(0);
		return (RenderSurfaceView) game.getChildAt(0);
	}

	/** A touch on the surface view at a point of the 1920x1080 scene. */
	public void touch(int action, float sceneX, float sceneY) {
		View view = surface();
		int motionAction = action == TouchEvent.ACTION_DOWN ? MotionEvent.ACTION_DOWN
				: action == TouchEvent.ACTION_UP ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, motionAction, sceneX * view.getWidth() / 1920f,
				sceneY * view.getHeight() / 1080f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float sceneX, float sceneY) {
		touch(TouchEvent.ACTION_DOWN, sceneX, sceneY);
		touch(TouchEvent.ACTION_UP, sceneX, sceneY);
	}

	public void tap(IEntity entity) {
		float[] centre = centre(entity);
		tap(centre[0], centre[1]);
	}

	/** Presses the entity, moves the finger to the scene point in steps and lifts it there. */
	public void drag(IEntity entity, float toX, float toY) {
		float[] from = centre(entity);
		touch(TouchEvent.ACTION_DOWN, from[0], from[1]);
		for (int step = 1; step <= 5; step++) {
			touch(TouchEvent.ACTION_MOVE, from[0] + (toX - from[0]) * step / 5, from[1] + (toY - from[1]) * step / 5);
			advance(0.05);
		}
		touch(TouchEvent.ACTION_UP, toX, toY);
	}

	public static float[] centre(IEntity entity) {
		float[] bounds = ((Entity) entity).getSceneBounds();
		return new float[] { (bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2 };
	}

	/** How many touch areas the current scene holds (the engine keeps them to itself). */
	public int touchAreas() {
		try {
			java.lang.reflect.Field areas = Scene.class.getDeclaredField("mTouchAreas");
			areas.setAccessible(true);
			return ((List<?>) areas.get(scene())).size();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Every entity of this type in the scene and its child scenes, in drawing order. */
	public <T> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(scene(), type, found);
		return found;
	}

	private static <T> void collect(IEntity entity, Class<T> type, List<T> found) {
		if (type.isInstance(entity)) {
			found.add(type.cast(entity));
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			collect(entity.getChildByIndex(i), type, found);
		}
		if (entity instanceof Scene && ((Scene) entity).getChildScene() != null) {
			collect(((Scene) entity).getChildScene(), type, found);
		}
	}
}
