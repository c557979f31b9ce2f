// Stand-in for the AndEngine GLES2 engine: an entity showing a string, sized by measuring it with its font; no rendering.
package org.andengine.entity.text;

import android.graphics.Paint;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Width is the widest '\n'-separated line (Paint.measureText); height is lines x line height (descent - ascent, at least the font size).
 * A Text holds at most its maximum number of characters, by default the length of its first string.
 */
public class Text extends Entity {
	private final Font mFont;
	private final int mCharactersMaximum;
	private volatile CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
		setScaleCenter(mWidth / 2, mHeight / 2);
		setRotationCenter(mWidth / 2, mHeight / 2);
	}

	public CharSequence getText() {
		return mText;
	}

	/** Throws IllegalArgumentException when pText is longer than the maximum number of characters. */
	public void setText(final CharSequence pText) {
		if (pText.length() > mCharactersMaximum) {
			throw new IllegalArgumentException("\"" + pText + "\" is longer than the " + mCharactersMaximum + " characters this Text holds.");
		}
		final Paint paint = new Paint();
		paint.setTypeface(mFont.getTypeface());
		paint.setTextSize(mFont.getSize());
		final String[] lines = pText.toString().split("\n", -1);
		float width = 0;
		for (final String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		final Paint.FontMetrics metrics = paint.getFontMetrics();
		mWidth = width;
		mHeight = lines.length * Math.max(metrics.descent - metrics.ascent, mFont.getSize());
		mText = pText;
	}
}
