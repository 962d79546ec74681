/*
 * Draws two 60-degree stroked arcs half a turn apart on a ring just outside the top circle, and
 * spins them once a second while startRotation's animator runs. The constructor fixes the ring's
 * bounds once. The animator's listener writes angle and invalidates, and onDraw reads angle, so
 * the arcs move only through that field. startRotation first calls stopRotation, so only one
 * animator drives angle.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

/**
 * Two opposite arcs that turn round the top circle while loading goes on.
 */
public class ArcView extends BaseProgressView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator rotation;
    private float angle;

    public ArcView(Context context, int size, int primaryColor, int secondaryColor) {
        super(context, size, primaryColor, secondaryColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(secondaryColor);
        paint.setStrokeWidth(strokeWidth);
        float outer = baseRadius + strokeWidth * 2;
        // The ring is centred on the top circle at (center, baseRadius), with radius baseRadius
        // plus two strokes; size 700 gives radius 70+24=94, x 256..444, y -24..164.
        bounds.set(center - outer, baseRadius - outer, center + outer, baseRadius + outer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, angle, 60, false, paint);
        // Starting 180 degrees further on keeps the second arc opposite the first.
        canvas.drawArc(bounds, angle + 180, 60, false, paint);
    }

    public void startRotation() {
        stopRotation();
        // A linear 0 to 360 over 1000 ms, repeated forever, gives one full turn per second at even
        // speed.
        rotation = ValueAnimator.ofFloat(0, 360);
        rotation.setDuration(1000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotation.start();
    }

    public void stopRotation() {
        if (rotation != null) {
            rotation.cancel();
            rotation = null;
        }
    }
}
