/*
 * Receives the sent and delivered reports for SosSMSActivity's two SOS text messages and updates
 * that screen's status text. A delivered SAFER report marks every ongoing SOS row finished,
 * broadcasts a location stop and returns to SaferActivity. A delivered help report marks the SOS
 * active, stores a new ongoing row with the last known location and starts LocationService.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SosSMSActivity;
import com.velrolio.core.services.LocationService;

public class SosSmsResultReceiver extends BroadcastReceiver {
    final SosSMSActivity activity;

    public SosSmsResultReceiver(final SosSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The broadcast's result code, not an intent extra, carries the outcome; anything other
        // than RESULT_OK is treated as failure.
        final int smsEvent = getResultCode();

        // Actions not listed below fall through with no effect.
        switch (intent.getAction()) {
            case "SosSMSActivity.ACTION.sent.sms.SAFER":
                if (smsEvent == Activity.RESULT_OK) {
                    SosSMSActivity.getStatusView(activity).setText(activity.getString(R.string.sending_sos));
                } else {
                    SosSMSActivity.getStatusView(activity).setText(activity.getString(R.string.warning_sos_not_sent));
                }
                break;
            case "SosSMSActivity.ACTION.delivered.sms.SAFER":
                // The progress dialog is closed on any delivery report for this message, success
                // or failure, but only if one exists and is showing.
                if (SosSMSActivity.getProgressDialog(activity) != null && SosSMSActivity.getProgressDialog(activity).isShowing()) {
                    SosSMSActivity.getProgressDialog(activity).dismiss();
                }

                if (smsEvent == Activity.RESULT_OK) {
                    // delivered successfully, stop sos service
                    ContentValues values = new ContentValues();
                    values.put("onGoing", "false");
                    // Updates every row whose onGoing column is the string "true", so all ongoing
                    // SOS records end, not only the current one.
                    activity.getContentResolver().update(SosTable.contentUri, values, "onGoing=?", new String[]{"true"});

                    // This stop-location broadcast pairs with the LocationService start in the
                    // help-delivery case below.
                    Intent i = new Intent("com.velrolio.core.services.STOP_LOCATION");
                    activity.sendBroadcast(i);
                    ActivityStarter.startActivityClearTop(activity, SaferActivity.class);
                    activity.finish();
                } else {
                    SosSMSActivity.getStatusView(activity).setText(activity.getString(R.string.unable_to_send_sos));
                }
                break;
            case "SosSMSActivity.ACTION.sent.sms.help":
                if (smsEvent == Activity.RESULT_OK) {
                    SosSMSActivity.getStatusView(activity).setText(activity.getString(R.string.sending_sos));
                } else {
                    SosSMSActivity.getStatusView(activity).setText(activity.getString(R.string.warning_sos_not_sent));
                }
                break;
            case "SosSMSActivity.ACTION.delivered.sms.help":
                if (smsEvent == Activity.RESULT_OK) {
                    SosSMSActivity.getStatusView(activity).setText(activity.getString(R.string.sent_sos));
                    SosSMSActivity.setSosActive(activity, true);
                    // save to database
                    String sosId = SosSMSActivity.getSosId(activity);
                    ContentValues values = new ContentValues();
                    // Flags are stored as the strings "true" and "false", matching the onGoing=?
                    // filter above and the comparison in SosStatusChecker.
                    values.put("sosId", sosId);
                    values.put("creatorId", PreferenceStore.getId(activity));
                    values.put("guardiansJSONArray", "NA");
                    // The source coordinates come from the last location saved in preferences, not
                    // from a fresh fix.
                    Location location = PreferenceStore.getLastLocation(activity);

                    values.put("srcLat", location.getLatitude());
                    values.put("srcLng", location.getLongitude());
                    values.put("onGoing", "true");
                    values.put("internet", "false");
                    activity.getContentResolver().insert(SosTable.contentUri, values);
                    // start tracking
                    activity.startService(new Intent(activity, LocationService.class));
                } else {
                    SosSMSActivity.getStatusView(activity).setText(activity.getString(R.string.unable_to_send_sos));
                }
                break;
        }
    }
}
