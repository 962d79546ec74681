/*
 * Turns horizontal flings on the onboarding pager into single page steps. A right fling goes back
 * and a left fling goes forward, limited to pages 0 through 2. Vertical flings fall to the base
 * class's empty hooks.
 */
package unnamed;

import android.content.Context;

class OnboardingSwipeListener extends SwipeGestureListener {
    /**
     * Refers to the same fragment that the superclass field holds.
     */
    final OnboardingFragment fragment2;

    OnboardingSwipeListener(OnboardingFragment fragment, Context ctx) {
        super(fragment, ctx);
        this.fragment2 = fragment;
    }

    @Override public void onSwipeRight() {
        if (fragment2.currentPage != 0) {
            fragment2.currentPage -= 1;
            fragment2.pager.setCurrentItem(fragment2.currentPage, true);
        }
    }

    @Override public void onSwipeLeft() {
        if (fragment2.currentPage != 2) {
            fragment2.currentPage += 1;
            fragment2.pager.setCurrentItem(fragment2.currentPage, true);
        }
    }
}
