/*
 * Draws a circle of baseRadius at (center, circleY), filled with the primary colour and outlined
 * in the secondary one, and animates circleY to move it up or down. CenterCircleView reuses
 * translate. It jumps circleY to the start value, and its animator's updates write circleY and
 * invalidate. At the end it calls setState with the given step, so the LoadingAnimator learns the
 * move is over. startTranslateTop moves the circle from the middle to y = baseRadius in 600 ms,
 * slowing at the end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.DecelerateInterpolator;

/**
 * The first layer: a filled circle in the middle that moves up to the top of the square.
 * CenterCircleView draws the same circle and moves it the other way.
 */
public class BackCircleView extends BaseProgressView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Package-private so CenterCircleView can set its own start height; it holds the centre's y in
     * pixels.
     */
    float circleY;

    public BackCircleView(Context context, int size, int primaryColor, int secondaryColor) {
        super(context, size, primaryColor, secondaryColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(primaryColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(secondaryColor);
        strokePaint.setStrokeWidth(strokeWidth);
        circleY = center;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill goes first so the outline is drawn over its edge.
        canvas.drawCircle(center, circleY, baseRadius, fillPaint);
        canvas.drawCircle(center, circleY, baseRadius, strokePaint);
    }

    public void startTranslateTop() {
        translate(center, baseRadius, 600, new DecelerateInterpolator(), ProgressState.MAIN_CIRCLE_TRANSLATED_TOP);
    }

    void translate(float from, float to, long duration, TimeInterpolator interpolator, final ProgressState endState) {
        // Setting circleY before starting means a redraw before the first update already shows the
        // start position.
        circleY = from;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so the end state would be reported
                // then too.
                setState(endState);
            }
        });
        animator.start();
    }
}
