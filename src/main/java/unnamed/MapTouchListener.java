/*
 * Touch listener on the map. In walk mode it hides dismissPin while the map fragment reports touch
 * enabled and shows it otherwise; outside walk mode it does nothing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
    private final HomeFragment owner;

    MapTouchListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.owner.inWalkMode) {
            if (this.owner.mapFragment.isTouchEnabled()) {
                this.owner.dismissPin.setVisibility(View.GONE);
            } else {
                this.owner.dismissPin.setVisibility(View.VISIBLE);
            }
        }
        // Returning false leaves the touch unconsumed, so the map still handles it.
        return false;
    }
}
