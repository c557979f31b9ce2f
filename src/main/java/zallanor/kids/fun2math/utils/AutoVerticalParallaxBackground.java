/*
 * Makes a vertical parallax background scroll by itself: each update adds the fixed rate times the
 * elapsed seconds to the parallax value, and while paused neither that nor the base update runs.
 */
package zallanor.kids.fun2math.utils;

public class AutoVerticalParallaxBackground extends VerticalParallaxBackground {
    private final float mParallaxChangePerSecond;
	private boolean paused;

	public AutoVerticalParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float mParallaxChangePerSecond) {
        super(pRed, pGreen, pBlue);
        this.mParallaxChangePerSecond = mParallaxChangePerSecond;
		this.paused = false;
    }

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
    public void onUpdate(final float pSecondsElapsed) {
		if (!paused) {
			super.onUpdate(pSecondsElapsed);
			// With a rate of 20 and 0.5 seconds elapsed, the value grows by 10; a negative rate
			// moves it the other way.
			this.mParallaxValue += this.mParallaxChangePerSecond * pSecondsElapsed;
		}
    }

}
