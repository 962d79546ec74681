package unnamed;

import android.view.View;

/**
 * Shows the address spinner and moves to the destination, unless the map is still moving.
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
