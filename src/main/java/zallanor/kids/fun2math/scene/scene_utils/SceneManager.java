/*
 * Holds the main activity statically so any code can set or read its engine's scene; init must run
 * first, or both calls fail on a null activity.
 */
package zallanor.kids.fun2math.scene.scene_utils;

import zallanor.kids.fun2math.activity.MainActivity;

import org.andengine.entity.scene.Scene;

/**
 * Shows scenes on the main activity's engine.
 */
public class SceneManager {
	private static MainActivity mainActivity;

	public static void init(MainActivity activity) {
		mainActivity = activity;
	}

	public static void setScene(Scene scene) {
		mainActivity.getEngine().setScene(scene);
	}

	public static Scene getScene() {
		return mainActivity.getEngine().getScene();
	}
}
