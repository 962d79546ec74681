/*
 * Animation listener that runs when the search panel's slide-out finishes: it removes the panel
 * from layout and stops it taking clicks. hideSearchPanel attaches it after starting the
 * animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class HideSearchPanelListener implements Animation.AnimationListener {
    final HomeFragment home;

    HideSearchPanelListener(HomeFragment homeFragment) {
        home = homeFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        home.searchPanel.setVisibility(View.GONE);
        home.searchPanel.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
