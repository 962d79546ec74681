/*
 * Keeps OnboardingFragment.currentPage equal to the selected page, so the next auto-slide or swipe
 * steps from there. The branches set the same value, and scroll events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class OnboardingPageListener implements ViewPager.OnPageChangeListener {
    final OnboardingFragment fragment;

    OnboardingPageListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(int position) {
        if (position == 2) {
            fragment.currentPage = position;
        }
        else {
            fragment.currentPage = position;
        }
    }

    @Override public void onPageScrollStateChanged(int state) {
    }
}
