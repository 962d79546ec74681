package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The finished top circle, filled, moving down to the middle of the square where the result is
 * shown.
 */
public class CenterCircleView extends BaseProgressView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleY;

    public CenterCircleView(Context context, int size, int primaryColor, int secondaryColor) {
        super(context, size, primaryColor, secondaryColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(primaryColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(secondaryColor);
        strokePaint.setStrokeWidth(strokeWidth);
        circleY = baseRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(center, circleY, baseRadius, fillPaint);
        canvas.drawCircle(center, circleY, baseRadius, strokePaint);
    }

    public void startTranslateCenter() {
        circleY = baseRadius;
        ValueAnimator animator = ValueAnimator.ofFloat(baseRadius, center);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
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
                setState(ProgressState.MAIN_CIRCLE_TRANSLATED_CENTER);
            }
        });
        animator.start();
    }
}
