/*
 * Draws two stroked arcs mirrored about the top of the circle and opens each from 25 to 180
 * degrees. startAnimation drives sweepAngle through ArcUpdateListener, which redraws on every
 * frame. ArcAnimationListener sets the next state when the animation finishes. The paint must be
 * built before the bounds, because initBounds reads its stroke width.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

public class ArcProgressView extends BaseProgressView
{
    /**
     * Written by ArcUpdateListener on every animation frame.
     */
    int   sweepAngle;
    private RectF  arcBounds;
    private Paint  paint;

    public ArcProgressView(Context context, int size, int strokeWidth, int secondaryColor)
    {
        super(context, size, strokeWidth, secondaryColor);
        init();
    }

    private void drawArcs(Canvas canvas)
    {
        // 270 degrees is the top of the circle, since Android angles run clockwise from the right.
        // The positive sweep goes right and the negative one goes left. At 180 each, the two arcs
        // meet at the bottom and close the ring.
        canvas.drawArc(arcBounds, 270.0f,  sweepAngle, false, paint);
        canvas.drawArc(arcBounds, 270.0f, -sweepAngle, false, paint);
    }

    private void init()
    {
        initPaint();
        initBounds();
        sweepAngle = 25;
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setColor(secondaryColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void initBounds()
    {
        float widthHalf = paint.getStrokeWidth() / 2;
        arcBounds = new RectF();
        // The top edge is inset by half the stroke width so that the stroke drawn at 270 degrees
        // stays inside the view.
        arcBounds.set(center - baseRadius, widthHalf,
                      center + baseRadius, baseRadius * 2);
    }

    public void startAnimation()
    {
        // 400 ms with deceleration: the arcs open quickly and slow down as they near 180.
        ValueAnimator arcAnimation   = ValueAnimator.ofInt(25, 180);
        arcAnimation.setInterpolator(new DecelerateInterpolator());
        arcAnimation.setDuration(400);
        arcAnimation.addUpdateListener(new ArcUpdateListener(this));
        arcAnimation.addListener(new ArcAnimationListener(this));
        arcAnimation.start();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawArcs(canvas);
    }
}
