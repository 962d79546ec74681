/*
 * Hides the actor list's ripple view once a footer animation finishes; start and repeat events are
 * ignored, so the view stays visible for the whole animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.velrolio.android.activities.SaferWalkActorList;

public class HideFooterAnimationListener implements Animation.AnimationListener {
    final SaferWalkActorList actorList;

    public HideFooterAnimationListener(SaferWalkActorList saferWalkActorList) {
        this.actorList = saferWalkActorList;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SaferWalkActorList.getRippleView(this.actorList).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
