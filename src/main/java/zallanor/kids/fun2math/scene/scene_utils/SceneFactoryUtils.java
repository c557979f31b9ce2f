/*
 * Selects a scene object for a SceneType by switching over the enum and calling the matching scene
 * class's static getInstance(context), returning the result typed as the SceneFactory interface.
 * That interface is the contract every returned scene meets: resource and scene creation, back,
 * resume, pause, stop, restart and destroy callbacks, screenshot hooks, unloading and clearing,
 * effects, hints, game reset and background music control. Callers drive any scene only through
 * these methods.
 */
package zallanor.kids.fun2math.scene.scene_utils;

import android.content.Context;

import zallanor.kids.fun2math.scene.AccendingDecendingNumberScene;
import zallanor.kids.fun2math.scene.AdditionScene;
import zallanor.kids.fun2math.scene.GameWinLooseScene;
import zallanor.kids.fun2math.scene.GreaterSmallerNumberScene;
import zallanor.kids.fun2math.scene.MainMenuScene;
import zallanor.kids.fun2math.scene.MissingNumberScene;
import zallanor.kids.fun2math.scene.MultiplicationScene;
import zallanor.kids.fun2math.scene.SubtractionScene;

import org.andengine.entity.scene.Scene;

public class SceneFactoryUtils {


    /**
     * The Context is passed straight through to getInstance; a null sceneType throws
     * NullPointerException at the switch before any case runs.
     */
    public static SceneFactory getScene(SceneType sceneType, Context context) {

        switch (sceneType) {
            case MAIN_MENU_:
                return MainMenuScene.getInstance(context);

            case GREATER_SMALLER_FUN:
                return GreaterSmallerNumberScene.getInstance(context);

            case GAME_WIN_LOOSE_STATUS:
                return GameWinLooseScene.getInstance(context);

            case MISSING_NUMBER:
                return MissingNumberScene.getInstance(context);

            case ACCENDING_DECENDING_NUMBRE:
                return AccendingDecendingNumberScene.getInstance(context);

            case ADDITION:
                return AdditionScene.getInstance(context);

            case SUBTRACTION:
                return SubtractionScene.getInstance(context);

            case MULTIPLICATION:
                return MultiplicationScene.getInstance(context);

            case DIVISION:
                return MultiplicationScene.getInstance(context);


            // Each of the nine current constants has a case, so null comes back only for a
            // constant added later without one, and callers must handle that null.
            default:
                return null;
        }


    }

    public interface SceneFactory {

        public abstract void onCreateResources();

        public abstract void onCreateScene();

        public abstract void onSceneBackPressed();

        public abstract void onSceneResume();

        public abstract void onSceneStop();

        public abstract void onSceneRestart();

        public abstract void onScenePause();

        public abstract void onSceneDestroy();

        /**
         * Returns the AndEngine Scene the implementation builds, unlike the static getScene above,
         * which returns the implementation itself.
         */
        public abstract Scene getScene();

        public abstract void handleScreenShotPre();

        public abstract void handleScreenShotPost();

        public abstract void unloadScene();

        public abstract void clearScene();

        public abstract void showSparcleEffect();

        public abstract void showHint();

        public abstract void resetGame();

        public abstract void playBackgroundMusic();

        public abstract void stopBackgroundMusic();

    }

    public static enum SceneType {
        MAIN_MENU_,
        GREATER_SMALLER_FUN,
        GAME_WIN_LOOSE_STATUS,
        MISSING_NUMBER,
        ACCENDING_DECENDING_NUMBRE,
        ADDITION,
        SUBTRACTION,
        MULTIPLICATION,
        DIVISION;

    }
}
