/*
 * Draws a filled circle with a bitmap centred in it on top of the base progress view, and grows
 * both together. startAnimation starts two one-second animators. Their listeners write radius and
 * bitmapScale back into this view and invalidate it, so each onDraw repaints with the latest
 * values. Subclasses choose the drawable and the circle colour. A handler runs the callback after
 * the same one second, so it fires at about the time both animations finish.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

public abstract class AnimatedCircleView extends BaseProgressView
{
    /**
     * Decoded once in initSize and rescaled on each draw.
     */
    private Bitmap bitmap;
    private int    maxScale;
    private int    targetRadius;
    float  radius;
    int    bitmapScale;

    public AnimatedCircleView(Context context, int baseSize, int strokeWidth, int primaryColor)
    {
        super(context, baseSize, strokeWidth, primaryColor);
        initSize();
    }

    private void drawBitmap(Canvas canvas)
    {
        // Rescaled to a bitmapScale-pixel square on every frame. bitmapScale starts at 1, not 0,
        // because createScaledBitmap rejects a zero width or height.
        Bitmap bm = Bitmap.createScaledBitmap(bitmap, bitmapScale, bitmapScale, true);
        // Subtracting half the scaled size centres the bitmap on center.
        canvas.drawBitmap(
                bm, center - bm.getWidth() / 2, center - bm.getHeight() / 2, new Paint()
        );
    }

    private void initSize()
    {
        // Both limits are 140/700, a fifth, of size in integer math. A size of 700 gives 140, and
        // a size of 350 gives 70.
        maxScale     = 140 * size / 700;
        targetRadius = 140 * size / 700;
        radius       = baseRadius;
        bitmapScale  = 1;
        // getDrawable is called while the base constructor is still running, so subclasses must
        // not read their own fields in it.
        bitmap       = BitmapFactory.decodeResource(getResources(), getDrawable());
    }

    private void animateRadius()
    {
        // Runs from baseRadius plus half the stroke width up to targetRadius.
        ValueAnimator circleAnimation = ValueAnimator.ofFloat(baseRadius + strokeWidth / 2, targetRadius);
        circleAnimation.setDuration(1000);
        circleAnimation.addUpdateListener(new CircleRadiusListener(this));
        circleAnimation.start();
    }

    private void animateScale()
    {
        ValueAnimator scaleAnimation = ValueAnimator.ofInt(1, maxScale);
        scaleAnimation.setDuration(1000);
        scaleAnimation.addUpdateListener(new BitmapScaleListener(this));
        scaleAnimation.start();
    }

    public void drawCircle(Canvas canvas)
    {
        final Paint secondaryCircle = new Paint();
        secondaryCircle.setStyle(Paint.Style.FILL_AND_STROKE);
        secondaryCircle.setColor(getCircleColor());
        canvas.drawCircle(center, center, radius, secondaryCircle);
    }

    protected abstract int getDrawable();

    protected abstract int getCircleColor();

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawCircle(canvas);
        drawBitmap(canvas);
    }

    public void startAnimation(final ObjectCallback callback)
    {
        animateRadius();
        animateScale();
        // new Handler() binds to the calling thread's looper. The 1000 ms delay matches both
        // animator durations.
        new Handler().postDelayed(new DelayedCallback(this, callback), 1000);
    }
}
