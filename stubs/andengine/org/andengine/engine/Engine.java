// Stand-in for the AndEngine GLES2 engine: ticks the current scene on the main looper and routes touches to it; no rendering.
package org.andengine.engine;

import java.util.concurrent.ConcurrentLinkedQueue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * While started, a tick is posted to the main looper every TICK_MILLIS; each tick runs the
 * Runnables queued with runOnUpdateThread, then updates the scene with the seconds since the last
 * tick (SystemClock.uptimeMillis, so a Robolectric ShadowLooper.idleFor drives the game clock).
 */
public class Engine {
	public static final long TICK_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager;
	private volatile Scene mScene;
	private volatile boolean mRunning;
	private long mLastTickMillis;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			final float seconds = (now - mLastTickMillis) / 1000f;
			mLastTickMillis = now;
			mHandler.postDelayed(this, TICK_MILLIS);
			onTick(seconds);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public Camera getCamera() { return mEngineOptions.getCamera(); }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

	/** Only when EngineOptions.getAudioOptions().setNeedsSound(true) was given. */
	public SoundManager getSoundManager() {
		if (mSoundManager == null) {
			throw new IllegalStateException("To use sounds, enable them with EngineOptions.getAudioOptions().setNeedsSound(true).");
		}
		return mSoundManager;
	}

	public Scene getScene() { return mScene; }
	public void setScene(final Scene pScene) { mScene = pScene; }

	public synchronized void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public synchronized void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	/** Runs pRunnable at the start of the next tick; callable from any thread. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	protected void onTick(final float pSecondsElapsed) {
		for (int i = mUpdateThreadRunnables.size(); i > 0; i--) {
			final Runnable runnable = mUpdateThreadRunnables.poll();
			if (runnable == null) {
				break;
			}
			runnable.run();
		}
		final Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** View coordinates are scaled to the camera: sceneX = x * cameraWidth / viewWidth (raw when the view has no size). */
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		final int action = pEvent.getActionMasked();
		final Scene scene = mScene;
		if (scene == null || action > TouchEvent.ACTION_CANCEL) {
			return true;
		}
		final Camera camera = getCamera();
		final float x = pView.getWidth() > 0 ? pEvent.getX() * camera.getWidth() / pView.getWidth() : pEvent.getX();
		final float y = pView.getHeight() > 0 ? pEvent.getY() * camera.getHeight() / pView.getHeight() : pEvent.getY();
		scene.onSceneTouchEvent(new TouchEvent(action, camera.getXMin() + x, camera.getYMin() + y));
		return true;
	}
}
