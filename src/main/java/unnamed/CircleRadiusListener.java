/*
 * Copies each animated float into the circle's radius and invalidates it, so the next drawCircle
 * uses the new size.
 */
package unnamed;

import android.animation.ValueAnimator;

class CircleRadiusListener implements ValueAnimator.AnimatorUpdateListener
{
    final AnimatedCircleView circle;

    CircleRadiusListener(AnimatedCircleView circle)
    {
        this.circle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // Float matches the ValueAnimator.ofFloat animator started in animateRadius.
        circle.radius = (Float)animation.getAnimatedValue();
        circle.invalidate();
    }
}
