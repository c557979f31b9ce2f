package zallanor.kids.fun2math.widgets.common_widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading wheel: an arc filled one degree per step, 360 steps to the full circle.
 */
public class ProgressWheel extends View {
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private volatile int progress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(12);
	}

	public void setThemeColor(int color) {
		arcPaint.setColor(color);
		invalidate();
	}

	public void resetCount() {
		progress = 0;
		invalidate();
	}

	/**
	 * Called from a worker thread, so the redraw is only requested.
	 */
	public void incrementProgress() {
		progress++;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = arcPaint.getStrokeWidth();
		arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(arcBounds, -90, progress, false, arcPaint);
	}
}
