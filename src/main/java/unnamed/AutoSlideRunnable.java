/*
 * Moves the onboarding pager forward one page, wrapping from page 2 to 0, then re-posts itself on
 * the fragment's handler so it repeats every 4000 ms.
 */
package unnamed;

class AutoSlideRunnable implements Runnable {
    final OnboardingFragment fragment;

    AutoSlideRunnable(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        if (fragment.currentPage == 2)
            fragment.currentPage = 0;
        else
            fragment.currentPage += 1;
        fragment.pager.setCurrentItem(fragment.currentPage, true);
        fragment.handler.postDelayed(this, 4000);
    }
}
