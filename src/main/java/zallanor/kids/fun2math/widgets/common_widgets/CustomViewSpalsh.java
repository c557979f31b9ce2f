/*
 * Draws the layout's children as usual, then draws a fixed, letter-spaced string on top of them.
 * The string follows the upper half of an oval that sits a fixed margin outside the first child's
 * bounds, so the text arches over that child. The text is white, outlined, bold italic and has a
 * cyan drop shadow.
 */
package zallanor.kids.fun2math.widgets.common_widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import zallanor.kids.fun2math.R;

public class CustomViewSpalsh extends RelativeLayout
{
    private Context context;
    /**
     * Five density-independent pixels converted to pixels, for example 10 px at density 2.
     */
    private final float mShadowBlurRadius = getResources().getDisplayMetrics().density * 5.0f;

    public CustomViewSpalsh(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

    }

    public CustomViewSpalsh(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Set to +1 when the view is wider than tall, 0 when square and -1 when taller.
        int orientation = 0;

        float width = this.getWidth();
        float height =this. getHeight();

        if (width > height)
        {
            // Landscape
            orientation = 1;
        }
        else if (width == height)
        {
            // Squared screen
            orientation= 0;
        }
        else if (width < height)
        {
            // Portrait
            orientation = -1;
        }


        // The view needs at least one child, because getChildAt(0) is read four times. The oval is
        // the child's bounds grown by the spalsh_text_length dimension on every side. Android
        // measures angles clockwise from three o'clock with y pointing down, so starting at 180
        // and sweeping 180 runs from the left edge over the top to the right edge.
        Path path = new Path();

        // Upper half arc around the first child, used as the text baseline
        path.addArc(new RectF(
                        getChildAt(0)
                                .getLeft() - context.getResources().getDimension(R.dimen.spalsh_text_length),
                        getChildAt(0)
                                .getTop() - context.getResources().getDimension(R.dimen.spalsh_text_length),
                        getChildAt(0)
                                .getRight() + context.getResources().getDimension(R.dimen.spalsh_text_length),
                        (getChildAt(0)
                                .getBottom() + context.getResources().getDimension(R.dimen.spalsh_text_length))),
                180, 180);

        // A new Paint is built on every draw. CENTER alignment with a zero offset centres the
        // string on the middle of the arc, which is its top point.
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTypeface(Typeface.create("HELVETICA", Typeface.BOLD_ITALIC));
        p.setAntiAlias(true);
        p.setColor(Color.parseColor("#FFFFFF"));
        p.setTextSize(context.getResources().getDimension(R.dimen.splash_text_size));
        p.setStrokeWidth(3);
        // STROKE draws only the 3-pixel outline of each glyph, not a filled shape.
        p.setStyle(Paint.Style.STROKE);
        // The shadow has a blur of 5 and is shifted 10 px right and 10 px down.
        p.setShadowLayer(5, 10, 10, Color.parseColor("#00ccff"));
        canvas.drawTextOnPath("N  U  M  B  E  R  S  O  F  T", path, 0, 0, p);
    }


}
