/*
 * Turning alert mode off hides every pending and done marker and removes the map's marker click
 * listener. Turning it on makes the markers visible and starts location updates only at zoom 13 or
 * more, the same threshold AlertCameraChangeListener uses. The mode flag is read and written
 * through Alert's static accessors.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.velrolio.android.Alert;

/**
 * Switches alert mode on or off. Every pending and done marker gets the same visibility,
 * and the emergency button image is swapped.
 */
public class ToggleAlertClickListener implements View.OnClickListener {
    final Alert alert;
    public ToggleAlertClickListener(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(final View view) {
        if (Alert.isAlertActive(alert)) {
            Alert.setAlertActive(alert,false);
            // Hides markers from the last index down to the first; empty lists skip the loop.
            for (int k = Alert.getPendingList(alert).size() ; k > 0 ; k--) {
                ((Marker) Alert.getPendingList(alert).get(k - 1)).setVisible(false);
            }
            for (int j = Alert.getDoneList(alert).size() ; j > 0 ; j--) {
                ((Marker) Alert.getDoneList(alert).get(j - 1)).setVisible(false);
            }
            // With the listener removed, marker taps no longer open the place or message dialogs.
            alert.map.setOnMarkerClickListener(null);
            Alert.getEmergencyButton(alert).setImageDrawable
                    (ContextCompat.getDrawable(alert,
                            R.drawable.background_alert_active));
        }
        else {
            Alert.setAlertActive(alert,true);
            Alert.getEmergencyButton(alert).setImageDrawable
                    (ContextCompat.getDrawable(alert,
                            R.drawable.background_alert_inactive));
            // Below zoom 13, the markers keep their current visibility and location updates are
            // not started here.
            if (Alert.getZoom(alert) >= 13) {
                for (int l = Alert.getPendingList(alert).size() ; l > 0 ; l--) {
                    ((Marker) Alert.getPendingList(alert).get(l - 1)).setVisible(true);
                }
                for (int i = Alert.getDoneList(alert).size() ; i > 0 ; i--) {
                    ((Marker) Alert.getDoneList(alert).get(i - 1)).setVisible(true);
                }
                alert.startLocationUpdates();
            }
        }
    }
}
