/*
 * Sends the SOS after resetting the SosSession singleton. When offline, it opens the SMS screen
 * and finishes the activity. Otherwise it sends the last saved coordinates and saferwalk id to the
 * server, and a SosResponseCallback handles the reply.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.velrolio.android.activities.SosAlertActivity;
import com.velrolio.android.activities.SosSMSActivity;

public class SendSosRunnable implements Runnable {

    final SosAlertActivity activity;

    public SendSosRunnable(SosAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SosSession.getInstance().reset();
        if (!SaferUtils.isOnline(activity)) {
            // Create an intent that opens the sms activity
            Intent intent = new Intent(activity, SosSMSActivity.class);
            activity.startActivity(intent);
            // Closing the activity
            activity.finish();
        } else {
            // Getting the coordinates
            SharedPreferences pref = PreferenceStore.getPrefs(activity);
            // Coordinates are stored as strings; a missing value gives 0.0.
            Double lat = Double.parseDouble((pref.getString("lastLat", "0")));
            Double lng = Double.parseDouble((pref.getString("lastLng", "0")));

            // Cancel stays disabled while the request is out; the callback enables it again.
            activity.cancelButton.setClickable(false);
            SaferWalkHttpClient.sendSos(activity, lat, lng, PreferenceStore.getSaferWalkId(activity),
                    new SosResponseCallback(SendSosRunnable.this));
        }
    }
}
