/*
 * Decides what a marker tap shows. The info window adapter is cleared first, so only the user's
 * own marker gets the custom message window. A marker found in the alerts map starts a place
 * lookup by its place id under a progress dialog, which AddressLookupCallback dismisses. Taps on
 * any other marker get the map's default handling only.
 */
package unnamed;

import android.app.ProgressDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.velrolio.android.Alert;

public class AlertMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final Alert alert;
    public AlertMarkerClickListener(Alert parent) {
        this.alert = parent;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        alert.map.setInfoWindowAdapter(null);
        if (marker.equals(Alert.getMarker(alert))) {
            alert.map.setInfoWindowAdapter
                (new AlertInfoWindowAdapter(this));
        } else if (Alert.getAlertsByMarker(alert).containsKey(marker)) {
            final MarkerInfo markerInfo =
                (MarkerInfo) Alert.getAlertsByMarker(alert).get(marker);
            final ProgressDialog progressDialog =
                ProgressDialog.show(alert,
                null,alert.getString(R.string.dialog_retrieving_place));
            progressDialog.show();
            AddressLookup.lookupByPlaceId(
                alert,
                markerInfo.getPlaceId(),
                new AddressLookupCallback(this, markerInfo, marker,
                    progressDialog));
        }
        // Returning false lets the map carry on with its default handling of the tap, such as
        // showing the marker's info window.
        return false;
    }
}
