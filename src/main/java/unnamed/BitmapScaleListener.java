/*
 * Copies each animated integer into the circle's bitmapScale and invalidates it, so the next draw
 * rescales the bitmap to that size.
 */
package unnamed;

import android.animation.ValueAnimator;

class BitmapScaleListener implements ValueAnimator.AnimatorUpdateListener
{
    final AnimatedCircleView circle;

    BitmapScaleListener(AnimatedCircleView circle)
    {
        this.circle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // Integer matches the ValueAnimator.ofInt animator started in animateScale.
        circle.bitmapScale = (Integer) animation.getAnimatedValue();
        circle.invalidate();
    }
}
