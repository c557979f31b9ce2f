// Stand-in for the AndEngine GLES2 engine: text meant to be revealed a few characters per second (shown whole here); no rendering.
package org.andengine.entity.text;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class TickerText extends Text {
	private final TickerTextOptions mTickerTextOptions;

	public TickerText(final float pX, final float pY, final Font pFont, final CharSequence pText,
			final TickerTextOptions pTickerTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		mTickerTextOptions = pTickerTextOptions;
	}

	public static class TickerTextOptions {
		private final HorizontalAlign mHorizontalAlign;
		private final float mCharactersPerSecond;

		public TickerTextOptions(final HorizontalAlign pHorizontalAlign, final float pCharactersPerSecond) {
			mHorizontalAlign = pHorizontalAlign;
			mCharactersPerSecond = pCharactersPerSecond;
		}

	}
}
