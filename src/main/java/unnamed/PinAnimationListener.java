/*
 * Animation callback that acts only when the animation ends: it sets the home fragment's
 * dismissPin to GONE, so the pin leaves the layout instead of staying invisible. Start and repeat
 * do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the dismiss pin once its pin_disappear animation ends.
 */
class PinAnimationListener implements Animation.AnimationListener {
    final HomeFragment home;

    PinAnimationListener(HomeFragment homeFragment) {
        home = homeFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        home.dismissPin.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
