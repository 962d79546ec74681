/*
 * Animation listener that sets one given view to GONE when its animation ends. animateViewOut uses
 * it so that a slid-out view gives up its layout space and touches only once the slide has
 * finished.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnAnimEndListener implements Animation.AnimationListener {
    final HomeFragment home;
    final View view;

    HideViewOnAnimEndListener(HomeFragment homeFragment, View view) {
        home = homeFragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
