/*
 * Builds the end-of-game popup once and reuses it. The constructor loads every texture and creates
 * the sprites in onCreateResources, then onCreateScene layers them into a scene with no background
 * so it can be shown over the game. setGameStatus fills in the right, wrong and score texts. From
 * the wrong-answer count alone, it moves one headline and one button to the center and parks the
 * rest off screen. Both buttons call MainActivity.resetGame on release, and getInstance shares one
 * popup until setInstance drops it.
 */
package zallanor.kids.fun2math.scene;

import android.content.Context;

import zallanor.kids.fun2math.activity.MainActivity;
import zallanor.kids.fun2math.scene.scene_utils.SceneFactoryUtils;
import zallanor.kids.fun2math.utils.FontUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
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

public class GameWinLooseScene implements SceneFactoryUtils.SceneFactory {

    /**
     * Held as the game activity for its texture and vertex buffer managers; the buttons also cast
     * it to MainActivity.
     */
    private SimpleBaseGameActivity context;
    /**
     * Drawing order follows attachment order: layer0 holds the enlarged backdrop sheet, layer2 the
     * popup panel, and layer3 the labels and buttons on top.
     */
    private Entity sceneLayer0, sceneLayer1, sceneLayer2, sceneLayer3;
    private Scene scene;
    private Sprite transparentBgSprite, bgSprite, betterLuckSprite, congratulationsSprite,
            goodTrySprite;
    private AnimatedSprite keepTryingSprite, replayButtonSprite;

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * half-built popup.
     */
    private static volatile GameWinLooseScene instance;


    /**
     * Resources must be created first, because onCreateScene attaches the sprites they produce.
     */
    public GameWinLooseScene(Context context) {
        this.context = (SimpleBaseGameActivity) context;
        onCreateResources();
        onCreateScene();
    }

    @Override
    public void onCreateScene() {
        scene = new Scene();
        scene.setBackgroundEnabled(false);
        sceneLayer0 = new Entity();
        scene.attachChild(sceneLayer0);
        sceneLayer1 = new Entity();
        scene.attachChild(sceneLayer1);
        sceneLayer2 = new Entity();
        scene.attachChild(sceneLayer2);
        sceneLayer3 = new Entity();
        scene.attachChild(sceneLayer3);
        sceneLayer0.attachChild(transparentBgSprite);
        // The sheet is enlarged 50 times on both axes.
        transparentBgSprite.setScale(50f, 50f);
        sceneLayer2.attachChild(bgSprite);
        sceneLayer3.attachChild(betterLuckSprite);
        sceneLayer3.attachChild(congratulationsSprite);
        sceneLayer3.attachChild(goodTrySprite);
        sceneLayer3.attachChild(keepTryingSprite);
        sceneLayer3.attachChild(replayButtonSprite);
        // Both buttons are registered, but setGameStatus parks one of them at (-1000, -1000), away
        // from the visible panel.
        scene.registerTouchArea(replayButtonSprite);
        scene.registerTouchArea(keepTryingSprite);
        // Binding on down sends later move and up events to the button that received the down. The
        // release still reaches that button after the finger slides off, and resetGame runs.
        scene.setTouchAreaBindingOnActionDownEnabled(true);
        scene.setTouchAreaBindingOnActionMoveEnabled(true);

        // The texts are children of bgSprite, so their positions are relative to the panel, not
        // the scene.
        float sX = bgSprite.getWidth() / 2f;
        // Each Text holds up to 10 characters, so any score or count that setGameStatus gets fits.
        scoreText = new Text(sX + 230, 130, FontUtils.getStrokeFont(context), "55", 10, context
                .getVertexBufferObjectManager());


        rigthAnswerText = new Text(70, 140,
                FontUtils.getStrokeFont(context), "5", 10, context.getVertexBufferObjectManager());
        wrongAnswerText = new Text(
                bgSprite.getWidth() / 2f + 130, rigthAnswerText.getY(),
                FontUtils.getStrokeFont(context), "4", 10, context.getVertexBufferObjectManager());

        bgSprite.attachChild(rigthAnswerText);
        bgSprite.attachChild(wrongAnswerText);
        bgSprite.attachChild(scoreText);


    }

    /**
     * Created in onCreateScene, which the constructor always runs before setGameStatus can be
     * called.
     */
    Text rigthAnswerText, wrongAnswerText, scoreText;

    /**
     * Only wrongAnswerCount chooses the layout. One or fewer shows congratulations with replay, 2
     * to 4 shows good try with replay, and 5 or more shows better luck with keep trying; for
     * example, 3 wrong answers takes the middle branch. Each headline is centered on x = 960 with
     * its y at 540 plus half its height, and its button sits 130 further along y.
     */
    public void setGameStatus(boolean isWon, int rightAnswerCount, int wrongAnswerCount, int
            score) {

        rigthAnswerText.setText(String.valueOf(rightAnswerCount));
        wrongAnswerText.setText(String.valueOf(wrongAnswerCount));
        scoreText.setText(String.valueOf(score));


        if (wrongAnswerCount <= 1) {
            System.out.println("wingame111111111");
            congratulationsSprite.setPosition(960 - congratulationsSprite.getWidth() / 2f,
                    540 + congratulationsSprite.getHeight() / 2f);
            replayButtonSprite.setPosition(960 - replayButtonSprite.getWidth() / 2f,
                    congratulationsSprite.getY() + 130);

            // Unused sprites are moved to (-1000, -1000) rather than detached, so a later call can
            // bring them back just by setting a position.
            keepTryingSprite.setPosition(-1000, -1000);
            betterLuckSprite.setPosition(-1000, -1000);
            goodTrySprite.setPosition(-1000, -1000);
        } else if (wrongAnswerCount > 1 && wrongAnswerCount < 5) {
            System.out.println("wingame2222222222");
            goodTrySprite.setPosition(960 - goodTrySprite.getWidth() / 2f,
                    540 + goodTrySprite.getHeight() / 2f);
            replayButtonSprite.setPosition(960 - replayButtonSprite.getWidth() / 2f,
                    goodTrySprite.getY() + 130);

            keepTryingSprite.setPosition(-1000, -1000);
            betterLuckSprite.setPosition(-1000, -1000);
            congratulationsSprite.setPosition(-1000, -1000);
        } else {
            System.out.println("wingame333333");
            // Reached for 5 or more wrong answers; this is the only branch where keep trying takes
            // the place of replay.
            betterLuckSprite.setPosition(960 - betterLuckSprite.getWidth() / 2f,
                    540 + betterLuckSprite.getHeight() / 2f);
            keepTryingSprite.setPosition(960 - keepTryingSprite.getWidth() / 2f,
                    betterLuckSprite.getY() + 130);
            goodTrySprite.setPosition(-1000, -1000);
            replayButtonSprite.setPosition(-1000, -1000);
            congratulationsSprite.setPosition(-1000, -1000);
        }
    }

    @Override
    public void onCreateResources() {
        try {

            ITexture pTexture;
            ITextureRegion pTextureRegion;


            // Each image gets its own texture, loaded immediately, with a region covering the
            // whole image.
            pTexture = new AssetBitmapTexture(context.getTextureManager(),
                    context.getAssets(), "gfx/game_win_loose/transparentsheet.png");
            pTextureRegion = TextureRegionFactory.extractFromTexture(pTexture);
            pTexture.load();
            transparentBgSprite = new Sprite(0, 0, pTextureRegion, context
                    .getVertexBufferObjectManager());


            pTexture = new AssetBitmapTexture(context.getTextureManager(),
                    context.getAssets(), "gfx/game_win_loose/game_status_popup_bg.png");
            pTextureRegion = TextureRegionFactory.extractFromTexture(pTexture);
            pTexture.load();
            bgSprite = new Sprite(960 - pTextureRegion.getWidth() / 2f, 540 - pTextureRegion
                    .getHeight() / 2f, pTextureRegion, context
                    .getVertexBufferObjectManager());

            pTexture = new AssetBitmapTexture(context.getTextureManager(),
                    context.getAssets(), "gfx/game_win_loose/congratulations.png");
            pTextureRegion = TextureRegionFactory.extractFromTexture(pTexture);
            pTexture.load();
            congratulationsSprite = new Sprite(960 - pTextureRegion.getWidth() / 2f, 540 + pTextureRegion
                    .getHeight() / 2f, pTextureRegion, context
                    .getVertexBufferObjectManager());

            pTexture = new AssetBitmapTexture(context.getTextureManager(), context.getAssets(),
                    "gfx/game_win_loose/Good_try.png");
            pTextureRegion = TextureRegionFactory.extractFromTexture(pTexture);
            pTexture.load();
            goodTrySprite = new Sprite(960 - pTextureRegion.getWidth() / 2f, 540 + pTextureRegion
                    .getHeight() / 2f, pTextureRegion, context
                    .getVertexBufferObjectManager());
            // The good-try and better-luck labels are then moved onto the congratulations
            // position, so all three start stacked and the +10 better-luck offset below is
            // discarded.
            goodTrySprite.setPosition(congratulationsSprite.getX(), congratulationsSprite.getY());

            pTexture = new AssetBitmapTexture(context.getTextureManager(),
                    context.getAssets(), "gfx/game_win_loose/better_luck.png");
            pTextureRegion = TextureRegionFactory.extractFromTexture(pTexture);
            pTexture.load();
            betterLuckSprite = new Sprite(960 - pTextureRegion.getWidth() / 2f, 540 + pTextureRegion
                    .getHeight() / 2f + 10, pTextureRegion, context
                    .getVertexBufferObjectManager());
            betterLuckSprite.setPosition(congratulationsSprite.getX(), congratulationsSprite.getY());

            // The button image holds two frames in a 2048 by 128 atlas, split into 2 columns and 1
            // row. Tile 0 is the normal look and tile 1 is shown while pressed.
            BitmapTextureAtlas keeptTryingTextureAtlas=new BitmapTextureAtlas(context.getTextureManager(),2048,128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            TiledTextureRegion keepTryingTextureRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(keeptTryingTextureAtlas,context.getAssets(),"gfx/game_win_loose/keep_trying.png",0,0,2,1);
            keeptTryingTextureAtlas.load();
            keepTryingSprite = new AnimatedSprite(960 - keepTryingTextureRegion.getWidth() / 2f,
                    congratulationsSprite.getY() + 55, keepTryingTextureRegion, context.getVertexBufferObjectManager()) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    // Down shows the pressed frame. Up or cancel restores it and restarts the game
                    // through MainActivity, so a cancelled touch also restarts, and the context
                    // must be a MainActivity. Every event returns true.
                    switch (pSceneTouchEvent.getAction()) {
                        case TouchEvent.ACTION_DOWN:
                            setCurrentTileIndex(1);
                            return true;
                        case TouchEvent.ACTION_UP:
                        case TouchEvent.ACTION_CANCEL:
                            setCurrentTileIndex(0);
                            ((MainActivity) context).resetGame();
                            return true;
                        default:
                            break;
                    }
                    return true;
                }
            };

            BitmapTextureAtlas replayTextureAtlas=new BitmapTextureAtlas(context.getTextureManager(),2048,128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            TiledTextureRegion replayTextureRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(replayTextureAtlas,context.getAssets(),"gfx/game_win_loose/replay.png",0,0,2,1);
            replayTextureAtlas.load();
            // Starts at the keep-trying position; its real position comes from setGameStatus.
            replayButtonSprite = new AnimatedSprite(keepTryingSprite.getX(),
                    keepTryingSprite.getY(), replayTextureRegion.deepCopy(), context.getVertexBufferObjectManager()) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    switch (pSceneTouchEvent.getAction()) {
                        case TouchEvent.ACTION_DOWN:
                            setCurrentTileIndex(1);
                            return true;
                        case TouchEvent.ACTION_UP:
                        case TouchEvent.ACTION_CANCEL:
                            setCurrentTileIndex(0);
                            ((MainActivity) context).resetGame();
                            return true;
                        default:
                            break;
                    }
                    return true;
                }
            };
        } catch (Exception e) {
            // A failing asset is only logged, and construction continues.
            e.printStackTrace();
        }
    }

    @Override
    public Scene getScene() {
        return scene;
    }

    /**
     * The remaining SceneFactory callbacks have empty bodies, so the popup changes only through
     * setGameStatus and the button handlers.
     */
    @Override
    public void unloadScene() {
    }

    @Override
    public void playBackgroundMusic() {

    }

    @Override
    public void stopBackgroundMusic() {

    }

    @Override
    public void onScenePause() {
    }

    @Override
    public void onSceneResume() {
    }

    @Override
    public void onSceneBackPressed() {
    }

    @Override
    public void showSparcleEffect() {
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

    @Override
    public void onSceneRestart() {
    }

    @Override
    public void onSceneStop() {
    }

    @Override
    public void onSceneDestroy() {
    }

    @Override
    public void resetGame() {

    }

    @Override
    public void clearScene() {

    }

    /**
     * Clears the shared popup; the next getInstance builds a new one and loads all its textures
     * again.
     */
    public static void setInstance() {
        instance = null;
    }


    /**
     * The first null check skips the lock once the popup exists, and the second, inside the lock,
     * stops two threads from both building one. The context is used only on that first build;
     * later calls ignore it.
     */
    public static SceneFactoryUtils.SceneFactory getInstance(Context context) {
        if (instance == null) {


            synchronized (GameWinLooseScene.class) {
                if (instance == null) {
                    instance = new GameWinLooseScene(context);
                }
            }


        }
        return instance;
    }

}
