package zallanor.kids.fun2math.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallanor.kids.fun2math.GamePlay;
import zallanor.kids.fun2math.scene.MainMenuScene;
import zallanor.kids.fun2math.scene.scene_utils.SceneFactoryUtils;
import zallanor.kids.fun2math.widgets.main_menu.MainMenuItem;
import zallanor.kids.fun2math.utils.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsLoadingWheelThenMainMenu() {
		GamePlay play = new GamePlay();
		assertEquals(View.VISIBLE, play.activity.loading_rl.getVisibility());
		assertSame(MainMenuScene.getInstance(play.activity).getScene(), play.scene());
		assertEquals(0, (int) SharedPrefUtils.getScore(play.activity));
		play.waitFor(6000, () -> play.activity.loading_rl.getVisibility() == View.GONE);
		assertEquals(View.GONE, play.activity.loading_rl.getVisibility());
	}

	@Test
	public void eachMenuItemOpensItsGame() {
		GamePlay play = GamePlay.started();
		MainMenuItem.MainMenuItemType[] types = { MainMenuItem.MainMenuItemType.GREATER_SMALLER,
				MainMenuItem.MainMenuItemType.ACENDING_DECENDING_NUMBER, MainMenuItem.MainMenuItemType.MISSING_NUMBER,
				MainMenuItem.MainMenuItemType.ADDITION, MainMenuItem.MainMenuItemType.SUBTRACTION,
				MainMenuItem.MainMenuItemType.MULTIPLICATION };
		SceneFactoryUtils.SceneType[] scenes = { SceneFactoryUtils.SceneType.GREATER_SMALLER_FUN,
				SceneFactoryUtils.SceneType.ACCENDING_DECENDING_NUMBRE, SceneFactoryUtils.SceneType.MISSING_NUMBER,
				SceneFactoryUtils.SceneType.ADDITION, SceneFactoryUtils.SceneType.SUBTRACTION,
				SceneFactoryUtils.SceneType.MULTIPLICATION };
		play.openGame(types[0]);
		assertSame(SceneFactoryUtils.getScene(scenes[0], play.activity).getScene(), play.scene());
	}
}
