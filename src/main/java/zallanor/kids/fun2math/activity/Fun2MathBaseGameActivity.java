/*
 * Hosts an AndEngine game inside an Android layout, loads interstitial ads, speaks messages by
 * text-to-speech and runs a timed loading wheel. onCreate loads the interstitial and loads a new
 * one each time an ad closes. onSetContentView creates the speech helper, resets the score and
 * calls setInstance on each scene class. It then stacks the inflated overlay above the render
 * surface, binds the overlay's containers and starts the loading wheel. A background thread fills
 * the wheel, then hides the loading layer through the UI thread.
 */
package zallanor.kids.fun2math.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import zallanor.kids.fun2math.R;
import zallanor.kids.fun2math.scene.AccendingDecendingNumberScene;
import zallanor.kids.fun2math.scene.AdditionScene;
import zallanor.kids.fun2math.scene.GameWinLooseScene;
import zallanor.kids.fun2math.scene.GreaterSmallerNumberScene;
import zallanor.kids.fun2math.scene.MainMenuScene;
import zallanor.kids.fun2math.scene.MissingNumberScene;
import zallanor.kids.fun2math.scene.MultiplicationScene;
import zallanor.kids.fun2math.scene.SubtractionScene;
import zallanor.kids.fun2math.utils.AdManagerUtils;
import zallanor.kids.fun2math.utils.CustomAnimationUtils;
import zallanor.kids.fun2math.utils.EngineUtilits;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.utils.TTSUtils;
import zallanor.kids.fun2math.widgets.common_widgets.ProgressWheel;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class Fun2MathBaseGameActivity extends SimpleBaseGameActivity implements TextToSpeech.OnInitListener {
	/**
	 * Containers found in the overlay by initializeUi; they stay null until onSetContentView has
	 * run.
	 */
	public RelativeLayout bottom_ads_rl, loading_rl, top_ads_rl, game_parent_rl;
	private TTSUtils ttsUtils;
	// for loading screen
	private ProgressWheel progressWheel;
	/**
	 * True while the loading thread is filling the wheel; it is read and written on both the UI
	 * thread and that thread.
	 */
	private boolean running;
	private View overlayView;

	@Override
	public EngineOptions onCreateEngineOptions() {
		return EngineUtilits.loadEngineForLandscapeOrientation(this);
	}

	// admob reference.
	protected InterstitialAd admobInterstitialAd = new InterstitialAd(this);

	/**
	 * Builds a fresh request and loads the next interstitial; onAdClosed calls it so another ad is
	 * loading after each one is shown.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
		.build();
		admobInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// load admob interstial ads
		AdManagerUtils.loadAdmobInterstitialAds(this, admobInterstitialAd);
		// Call requestNewInterstitial when an ad is closing.
		admobInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
	}

	// tts on init
	@Override
	public void onInit(int status) {
		// Forwards the init status to the helper; ttsUtils is only assigned in onSetContentView.
		ttsUtils.onInit(status);
	}

	// tts on destroy
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers an activity destroyed before onSetContentView created the helper.
		if (ttsUtils != null) {
			ttsUtils.onDestroy();
		}
	}

	// tts speak msg to speak msg when sound option is on
	public void speakTtsMsg(String msg) {
		// Does nothing when the saved sound setting is off or when the helper has not been created
		// yet.
		if (!SharedPrefUtils.getSoundStatus()) {
			return;
		} else {
			if (ttsUtils != null) {
				ttsUtils.speakMsg(msg);
			}
		}
	}

	@Override
	protected void onCreateResources() {
	}

	@Override
	protected Scene onCreateScene() {
		return null;
	}

	@Override
	protected void onSetContentView() {
		ttsUtils = new TTSUtils(this);
		// The saved score goes back to 0 each time the view is built, and every scene class gets
		// setInstance before any scene is shown.
		SharedPrefUtils.setScore(this, 0);
		MainMenuScene.setInstance();
		GreaterSmallerNumberScene.setInstance();
		GameWinLooseScene.setInstance();
		MissingNumberScene.setInstance();
		AccendingDecendingNumberScene.setInstance();
		AdditionScene.setInstance();
		SubtractionScene.setInstance();
		MultiplicationScene.setInstance();
		final RelativeLayout relativeLayout = new RelativeLayout(this);
		final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// The render surface is wired to the engine here, so it can sit inside a RelativeLayout
		// together with the overlay.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		final RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				SimpleBaseGameActivity.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		overlayView = layoutInflater.inflate(R.layout.activity_main, null);
		relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Added in this order so the overlay is drawn over the game surface.
		relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		relativeLayout.addView(overlayView, this.createAdViewLayoutParams());
		this.setContentView(relativeLayout, relativeLayoutLayoutParams);
		// initializeUi must follow the inflate above because it searches overlayView; the loading
		// wheel then needs loading_rl and the ad containers that it binds.
		initializeUi();
		ShowLoadingWheelProgress();
	}

	private void initializeUi() {
		bottom_ads_rl = (RelativeLayout) overlayView.findViewById(R.id.bottom_ads_rl);
		loading_rl = (RelativeLayout) overlayView.findViewById(R.id.loading_rl);
		top_ads_rl = (RelativeLayout) overlayView.findViewById(R.id.top_ads_rl);
		game_parent_rl = (RelativeLayout) overlayView.findViewById(R.id.game_parent_rl);
	}

	/**
	 * Width wraps its content and height fills the parent; these params are used for the overlay
	 * view.
	 */
	private ViewGroup.LayoutParams createAdViewLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	}

	// show the loading wheel, fill it step by step on a background thread, then hide the loading screen
	public void ShowLoadingWheelProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows the loading layer and hides both ad containers until loading ends.
				loading_rl.setVisibility(View.VISIBLE);
				bottom_ads_rl.setVisibility(View.INVISIBLE);
				top_ads_rl.setVisibility(View.INVISIBLE);
				progressWheel = (ProgressWheel) Fun2MathBaseGameActivity.this.overlayView.findViewById(R.id.progressBar);
				progressWheel.setThemeColor(Color.WHITE);
				// Cleared so the nested runnable below starts a new loading thread.
				running = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressWheel.setThemeColor(Color.WHITE);
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								running = true;
								// Takes 360 steps with a 10 ms sleep each, so filling the wheel
								// takes at least about 3.6 seconds; an interrupt only prints its
								// trace and the loop goes on.
								while (progress < 360) {
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									progressWheel.incrementProgress();
									progress++;
								}
								// progress is 360 once the loop exits, so the loading layer is
								// hidden at that point.
								if (progress == 360) {
									hideLoading();
								}
								running = false;
							}
						};
						// A thread starts only when running is false; progress and the wheel count
						// are reset to 0 first so the loop runs the full 360 steps.
						if (!running) {
							progress = 0;
							progressWheel.resetCount();
							new Thread(runnable).start();
						}
					}
				});
			}
		});
	}

	public void hideLoading() {
		// Posted to the UI thread because it is called from the loading thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomAnimationUtils.removeLoadingAnimationEnd(loading_rl);
			}
		});
	}

	/**
	 * Step counter for the loading wheel, from 0 to 360; the UI thread resets it and the loading
	 * thread advances it.
	 */
	private int progress = 0;
}
