/*
 * Listens to the arc animator of ArcProgressView and moves the view to
 * ProgressState.MAIN_CIRCLE_DRAWN_TOP once it ends. The other callbacks do nothing.
 */
package unnamed;

import android.animation.Animator;

class ArcAnimationListener implements Animator.AnimatorListener
{
    final ArcProgressView owner;

    ArcAnimationListener(ArcProgressView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // A cancelled animator also reports its end, so the state is set in that case too.
        owner.setState(ProgressState.MAIN_CIRCLE_DRAWN_TOP);
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }
}
