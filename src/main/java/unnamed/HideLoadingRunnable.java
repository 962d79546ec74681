/*
 * Sets the owning fragment's tabLayout to GONE when run; ResetViewRunnable makes it visible again.
 */
package unnamed;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    private final HomeFragment owner;

    HideLoadingRunnable(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.tabLayout.setVisibility(View.GONE);
    }
}
