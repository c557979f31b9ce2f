package zallanor.kids.fun2math.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Helpers shared by the activities and scenes: screen mode, toasts, store links and sprites.
 */
public class CommonUtils {

	private static final String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=";

	public static void setFullScreenMode(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the app's page in the store app, or on the store's web site when no store app is there.
	 */
	public static void openPlayStore(Activity activity, String packageName) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_APP_URL + packageName)));
		}
	}

	/**
	 * Offers this app's store link to the apps that share plain text.
	 */
	public static void showShareFilteredDialog(Activity activity) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, PLAY_STORE_APP_URL + activity.getPackageName());
		activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}

	/**
	 * A new two-frame hand cursor; callers place, attach and animate it.
	 */
	public static AnimatedSprite getHandCursorAnimatedSprite(SimpleBaseGameActivity activity) {
		BitmapTextureAtlas handCursorTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TiledTextureRegion handCursorTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				handCursorTextureAtlas, activity.getAssets(), "gfx/common/hand_cursor.png", 0, 0, 2, 1);
		handCursorTextureAtlas.load();
		return new AnimatedSprite(0, 0, handCursorTextureRegion, activity.getVertexBufferObjectManager());
	}

	/**
	 * Takes the sprite off its parent on the update thread, so no update walks a changing list.
	 */
	public static void clearSprite(SimpleBaseGameActivity activity, final Sprite sprite, final Entity parent) {
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				parent.detachChild(sprite);
			}
		});
	}
}
