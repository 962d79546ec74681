/*
 * Copies each animated integer into the view's sweepAngle and invalidates the view, so the next
 * onDraw uses the new angle.
 */
package unnamed;

import android.animation.ValueAnimator;

class ArcUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ArcProgressView owner;

    ArcUpdateListener(ArcProgressView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The cast holds only because the animator is built with ofInt.
        owner.sweepAngle = (Integer) animation.getAnimatedValue();
        owner.invalidate();
    }
}
