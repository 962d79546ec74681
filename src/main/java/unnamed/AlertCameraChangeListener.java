/*
 * On every camera move, stores the zoom and target in the Alert screen and refreshes the status
 * icon of its own marker when there is one. At zoom 13 or more it starts location updates; below
 * 13 it hides every pending and done marker.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.velrolio.android.Alert;

public class AlertCameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final Alert alert;
    public AlertCameraChangeListener(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Alert.setZoom(alert, cameraPosition.zoom);
        if (Alert.getMarker(alert) != null) {
            Alert.refreshStatusIcon(alert, Alert.getMarker(alert));
        }
        Alert.setLastLatLng(alert, cameraPosition.target);
        if (Alert.getZoom(alert) >= 13) {
            alert.startLocationUpdates();
        } else {
            // Counts down from size to 1 and uses index k - 1, so markers are hidden from last to
            // first; an empty list skips the loop.
            for (int k = Alert.getPendingList(alert).size() ; k > 0 ; k--) {
                ((Marker) Alert.getPendingList(alert).get(k - 1)).setVisible(false);
            }
            for (int j = Alert.getDoneList(alert).size() ; j > 0 ; j--) {
                ((Marker) Alert.getDoneList(alert).get(j - 1)).setVisible(false);
            }
        }
    }
}
