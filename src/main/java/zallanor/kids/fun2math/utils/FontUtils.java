/*
 * Builds and loads AndEngine fonts from the activity's font and texture managers. It offers a
 * bundled TrueType asset, a bold default typeface and an outlined italic sans-serif. Each call
 * creates a new texture-backed font and loads it before returning, so the result can draw text at
 * once.
 */
package zallanor.kids.fun2math.utils;

import android.graphics.Typeface;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class FontUtils {
	public static Font getVagRoundedBtFont(SimpleBaseGameActivity simpleBaseGameActivity, int color, int size) {
		// The atlas is 1024x1024 and antialiasing is on. The color is a packed int rather than a
		// Color object, and the size comes from the caller.
		Font mFont = FontFactory.createFromAsset(
				simpleBaseGameActivity.getFontManager(), simpleBaseGameActivity.getTextureManager(), 1024, 1024,
				simpleBaseGameActivity.getAssets(), "font/ufonts.com_vagrounded-bt.ttf", size, true,
				color);
		// Loading registers the font and its texture with the managers, which must happen before
		// any text drawn with it can show.
		mFont.load();
		return mFont;
	}
	public static Font getNormalFont(SimpleBaseGameActivity simpleBaseGameActivity, Color color, int size) {
		
		FontFactory.create(
				simpleBaseGameActivity.getFontManager(), simpleBaseGameActivity.getTextureManager(), 2048,
				1024, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32);

 BitmapTextureAtlas textureAtlasNew3 = new BitmapTextureAtlas(simpleBaseGameActivity.getTextureManager(), 2048, 1024, TextureOptions.BILINEAR);
				
				// The returned font is bold, antialiased and drawn from its own 2048x1024 bilinear
				// atlas, with the caller's Color and size.
				Font mFont = new Font(simpleBaseGameActivity.getFontManager(), textureAtlasNew3,
						Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size, true, color);
				mFont.load();
				return mFont;
	}
	
	public static StrokeFont getStrokeFont(SimpleBaseGameActivity simpleBaseGameActivity) {

		FontFactory.create(simpleBaseGameActivity.getFontManager(), simpleBaseGameActivity.getTextureManager(), 2048,
				1024, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32);

		BitmapTextureAtlas textureAtlasNew3 = new BitmapTextureAtlas(simpleBaseGameActivity.getTextureManager(), 4096, 2048, TextureOptions.BILINEAR);
		// Size 70, a black fill and a blue outline of width 2 are fixed, so every caller gets the
		// same look; the atlas here is 4096x2048.
		StrokeFont fontNumber = new StrokeFont(simpleBaseGameActivity.getFontManager(), textureAtlasNew3,
				 Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC), 70, true, Color.BLACK, 2,
				 Color.BLUE);
		fontNumber.load();
			return fontNumber;
	}
	
}
