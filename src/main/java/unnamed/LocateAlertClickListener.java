/*
 * Click handler for locating the user on the alert map. With a known location it sets the status
 * image to "found" and animates the camera there at zoom 15. Without a known location it calls
 * Alert.triggerLocationRefresh instead. In both cases, repeated refreshes start when location is
 * enabled.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.Alert;

public class LocateAlertClickListener implements View.OnClickListener {
    final Alert alert;
    public LocateAlertClickListener(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        if (Alert.getCurrentLocation(alert) != null) {
            Alert.getStatusImage(alert).setImageResource(R.drawable.ic_location_found);
            final double latitude = Alert.getCurrentLocation
                    (alert).getLatitude();
            final double longitude = Alert.getCurrentLocation
                    (alert).getLongitude();

            final LatLng currentLatLng = new LatLng(latitude,
                    longitude);

            // Zoom 15 is above the threshold of 13 that AlertCameraChangeListener uses for
            // starting location updates, if that listener is attached to the map.
            final CameraPosition currentLocation
                    = new CameraPosition.Builder()
                    .target(currentLatLng)
                    .zoom(15)
                    .build();

            // With a null map only the status image changes.
            if (alert.map != null) {
                alert.map.animateCamera
                        (CameraUpdateFactory
                                .newCameraPosition(currentLocation));
            }
        } else {
            Alert.triggerLocationRefresh(alert);
        }
        if (Alert.checkLocationEnabled(alert)) {
            Alert.repeatLocationRefresh(alert);
        }
    }
}
