/*
 * Drives navigation between the game's scenes and forwards lifecycle and back-button events to
 * whichever scene is current. Each show method switches the background music and asks
 * SceneFactoryUtils for the scene of one type. It stores that scene in sceneFactory and hands its
 * scene to SceneManager. sceneFactory is shared state: the lifecycle callbacks, resetGame and the
 * win or lose overlay all act on it.
 */
package zallanor.kids.fun2math.activity;

import android.os.Bundle;

import zallanor.kids.fun2math.common.BaseActivity;
import zallanor.kids.fun2math.scene.GameWinLooseScene;
import zallanor.kids.fun2math.scene.scene_utils.SceneFactoryUtils;
import zallanor.kids.fun2math.scene.scene_utils.SceneManager;
import zallanor.kids.fun2math.utils.AdManagerUtils;
import zallanor.kids.fun2math.utils.CommonUtils;
import zallanor.kids.fun2math.utils.SoundUtils;

import org.andengine.entity.scene.Scene;

public class MainActivity extends BaseActivity {
	private SceneFactoryUtils.SceneFactory sceneFactory;
	/**
	 * Set to the running activity in onCreate; because it is static, it keeps the last instance
	 * created.
	 */
	public static MainActivity mainActivity;

	public SceneFactoryUtils.SceneFactory getSceneFactory() {
		return sceneFactory;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
	}

	@Override
	protected Scene onCreateScene() {
		// SceneManager is initialized before the first scene is set, and the main menu becomes the
		// engine's starting scene.
		SceneManager.init(this);
		shoMainMenuScene();
		return sceneFactory.getScene();
	}

	@Override
	public void updateViews() {
	}

	@Override
	protected void onSetContentView() {
		// Full screen mode and sound loading are done before the parent builds the game view.
		CommonUtils.setFullScreenMode(this);
        SoundUtils.loadSoundsAndMusicInAdvance(this);
		super.onSetContentView();
	}

	@Override
	public void initUi() {
	}

	/**
	 * Called at startup and on back navigation; replacing sceneFactory makes later lifecycle calls
	 * and resetGame go to the main menu.
	 */
	public void shoMainMenuScene() {
		SoundUtils.pauseBgMusicMainMenu();
		SoundUtils.playBgMusicMainMenu();
		sceneFactory = SceneFactoryUtils.getScene(SceneFactoryUtils.SceneType.MAIN_MENU_, this);
		SceneManager.setScene(sceneFactory.getScene());
	}

	public void showGreaterSmallerNuberScene() {
		SoundUtils.pauseBgMusicMainMenu();
		SoundUtils.playBgMusicMissingNumber();
		sceneFactory = SceneFactoryUtils.getScene(SceneFactoryUtils.SceneType.GREATER_SMALLER_FUN, this);
		SceneManager.setScene(sceneFactory.getScene());
	}

	public void showAdditionScene() {
		SoundUtils.pauseBgMusicMainMenu();
		SoundUtils.playBgMusicMissingNumber();
		sceneFactory = SceneFactoryUtils.getScene(SceneFactoryUtils.SceneType.ADDITION, this);
		SceneManager.setScene(sceneFactory.getScene());
	}

	public void showSubtractionScene() {
		SoundUtils.playBgMusicMissingNumber();
		SoundUtils.pauseBgMusicMainMenu();
		sceneFactory = SceneFactoryUtils.getScene(SceneFactoryUtils.SceneType.SUBTRACTION, this);
		SceneManager.setScene(sceneFactory.getScene());
	}

	public void showMultiplicationScene() {
		SoundUtils.playBgMusicMissingNumber();
		SoundUtils.pauseBgMusicMainMenu();
		sceneFactory = SceneFactoryUtils.getScene(SceneFactoryUtils.SceneType.MULTIPLICATION, this);
		SceneManager.setScene(sceneFactory.getScene());
	}

	/**
	 * Leaves sceneFactory unchanged: the win or lose scene is set as a child over the current game
	 * scene. It is modal for updates and touch but not for drawing, so the game stays visible but
	 * stops updating and receiving touches. The cast relies on the GAME_WIN_LOOSE_STATUS type
	 * returning a GameWinLooseScene.
	 */
	public void showGameWinScene(boolean status, int rightAnswerCount, int wrongAnswerCount, int score) {
		GameWinLooseScene gameWinLooseScene = (GameWinLooseScene) SceneFactoryUtils.getScene(SceneFactoryUtils.SceneType.GAME_WIN_LOOSE_STATUS, this);
		sceneFactory.getScene().setChildScene(gameWinLooseScene.getScene(), false, true, true);
		gameWinLooseScene.setGameStatus(status, rightAnswerCount, wrongAnswerCount, score);
	}

	public void showMissingNuberScene() {
		SoundUtils.pauseBgMusicMainMenu();
		SoundUtils.playBgMusicMissingNumber();
		sceneFactory = SceneFactoryUtils.getScene(SceneFactoryUtils.SceneType.MISSING_NUMBER, this);
		SceneManager.setScene(sceneFactory.getScene());
	}

	public void showArrangeNumbersOrdersScene() {
		SoundUtils.pauseBgMusicMainMenu();
		SoundUtils.playBgMusicArrangingNumber();
		SoundUtils.pauseBgMusicMissingNumber();
		sceneFactory = SceneFactoryUtils.getScene(SceneFactoryUtils.SceneType.ACCENDING_DECENDING_NUMBRE, this);
		SceneManager.setScene(sceneFactory.getScene());
	}

	// clears the child scene and resets the current game
	public void resetGame() {
		// Clearing the child scene removes the win or lose overlay added by showGameWinScene.
		sceneFactory.getScene().clearChildScene();
		sceneFactory.resetGame();
	}

	@Override
	public void onChangeNetworkStatus(boolean status) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// sceneFactory is null until onCreateScene runs, so each lifecycle forward checks it
		// first.
		if (sceneFactory != null)
			sceneFactory.onScenePause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sceneFactory != null)
			sceneFactory.onSceneResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (sceneFactory != null)
			sceneFactory.onSceneRestart();
	}

	@Override
	public void onBackPressed() {
		if (sceneFactory != null)
			sceneFactory.onSceneBackPressed();
		//show ads once user press the back button immediate

		showAdmobInterstitial();
		// Compares the current scene with the main menu's scene by reference. From any other scene
		// the back press returns to the main menu; only on the main menu does it fall through to
		// the default back behavior.
		if (SceneManager.getScene() != SceneFactoryUtils.getScene(SceneFactoryUtils.SceneType.MAIN_MENU_, this).getScene()) {
			//show ads when user press the back button from the game scene, then show main menu.
			AdManagerUtils.showAdmobInterstitialAds(this, admobInterstitialAd);
			shoMainMenuScene();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sceneFactory != null)
			sceneFactory.onSceneStop();
	}

	@Override
	public void onSuccessProductPurchased() {
	}

	@Override
	public void onSuccessPurchaseRestored() {
	}
}
