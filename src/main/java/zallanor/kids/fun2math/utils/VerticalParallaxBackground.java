package zallanor.kids.fun2math.utils;

import org.andengine.entity.scene.background.Background;

/**
 * A background whose parallax value scrolls its layers vertically; subclasses move the value.
 */
public class VerticalParallaxBackground extends Background {
	protected float mParallaxValue;

	public VerticalParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}
}
