/*
 * Handles the locate button. With a known current location it swaps saveIcon's image and animates
 * the camera there at zoom 13; without one it asks for location access.
 */
package unnamed;

import android.view.View;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.maps.model.LatLng;

class LocateClickListener implements View.OnClickListener {
    private final HomeFragment owner;

    LocateClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.currentLocation != null) {
            this.owner.saveIcon.setImageResource(R.mipmap.locate);
            double lat = this.owner.currentLocation.getLatitude();
            double lng = this.owner.currentLocation.getLongitude();
            this.owner.mapController.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(13.0f).build()));
        } else {
            this.owner.requestLocationAccess();
        }
        // Checked separately from the branch above, so a click with neither a location nor access
        // reaches requestLocationAccess twice.
        if (!this.owner.hasLocationAccess()) {
            this.owner.requestLocationAccess();
        }
    }
}
