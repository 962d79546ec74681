/*
 * Makes the actor list's ripple view visible as soon as its slide-in animation starts, so it is
 * seen while moving instead of appearing only at the end. The end and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.velrolio.android.activities.SaferWalkActorList;

/**
 * Shows the start footer as it slides up (HideFooterAnimationListener hides it after sliding down).
 */
public class ShowAnimationListener implements Animation.AnimationListener {
    final SaferWalkActorList actorList;

    public ShowAnimationListener(SaferWalkActorList actorList) {
        this.actorList = actorList;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        SaferWalkActorList.getRippleView(this.actorList).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
