package unnamed;

import android.view.View;

/**
 * Shows the address spinner and looks up the destination's address, unless the map is still being
 * touched.
 */
class DelayedShowRunnable implements Runnable {
    private final HomeFragment owner;

    DelayedShowRunnable(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!this.owner.mapFragment.isTouchEnabled()) {
            this.owner.addressProgress.setVisibility(View.VISIBLE);
            this.owner.updateAddress(this.owner.destinationLatLng);
        }
    }
}
