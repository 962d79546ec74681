/*
 * Dialog button handler that opens the system location settings screen from the SosAlertActivity.
 * It does not dismiss the dialog or finish the activity itself.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.velrolio.android.activities.SosAlertActivity;

//Handler for the location services/settings dialog button
public class LocationSettingsListener implements DialogInterface.OnClickListener {
    final SosAlertActivity activity;

    public LocationSettingsListener(SosAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Start the location activity
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
