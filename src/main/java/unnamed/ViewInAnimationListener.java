/*
 * Changes the view's visibility only in the start callback; the end and repeat callbacks leave the
 * view as it is, so it stays visible once the animation is over.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the view visible as its slide_in starts (the counterpart of HideViewOnAnimEndListener).
 */
class ViewInAnimationListener implements Animation.AnimationListener {
    final HomeFragment home;
    final View view;

    ViewInAnimationListener(HomeFragment homeFragment, View view) {
        home = homeFragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
