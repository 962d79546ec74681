/*
 * Handles the server's reply to ending an alert session. On success it clears the stored activity
 * id, state and SOS flag, broadcasts STOP_LOCATION, and marks ongoing SOS rows as no longer
 * ongoing. It then opens SaferActivity with clear-top and finishes this screen a second later
 * through FinishActivityRunnable. A failure reply shows its "reason" or a generic error. The
 * progress dialog is dismissed last, whatever happened before.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.velrolio.android.Alert;
import com.velrolio.android.activities.SaferActivity;

import org.json.JSONObject;

public class AlertStatusCallback implements JsonResponseCallback {

    final Alert alert;
    final ProgressDialog progressDialog;

    public AlertStatusCallback(Alert alert, ProgressDialog
            progressDialog) {
        this.alert = alert;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d(Alert.getLogTag(alert), response.toString());
        try {
            if (response.has("success") && response.getBoolean("success")) {
                PreferenceStore.setActivityId(alert, "");
                PreferenceStore.setCurrentState(alert, "");
                PreferenceStore.setSosAccepted(alert, false);
                alert.sendBroadcast(new Intent("com.velrolio.core.services.STOP_LOCATION"));
                ContentValues contentValues = new ContentValues();
                contentValues.put("onGoing", "false");
                // Only rows whose onGoing column is "true" change; for example, two ongoing rows
                // both become "false" and other rows keep their values.
                alert.getContentResolver().update(SosTable.contentUri,
                        contentValues, "onGoing=?", new String[]{"true"});
                ActivityStarter.startActivityClearTop(alert, SaferActivity.class);
                // The 1000 ms delay runs finish() after the new activity has been started; the
                // runnable reaches the activity through this callback's alert field.
                new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
            } else if (response.has("reason")) {
                final String error = response.getString("reason");
                SaferUtils.showMessageDialog(alert, error,
                        alert.getString(R.string.dialog_better_luck));
            } else {
                SaferUtils.showMessageDialog(alert,
                        alert.getString(R.string.error_message_unprocessed_response)
                        , alert.getString(R.string.dialog_better_luck));
            }
        } catch (Exception ex) {
            // After an exception the session and location tracking are still cleared. The SOS rows
            // and the screen stay as they were, and an error message is shown.
            ex.printStackTrace();
            PreferenceStore.setActivityId(alert, "");
            PreferenceStore.setCurrentState(alert, "");
            PreferenceStore.setSosAccepted(alert, false);
            alert.sendBroadcast(new Intent("com.velrolio.core.services.STOP_LOCATION"));
            SaferUtils.showMessageDialog(alert,
                    alert.getString(R.string.error_message_unprocessed_response)
                    , alert.getString(R.string.dialog_better_luck));
        }
        // Kept in its own try so a failure while dismissing cannot escape onResponse after the
        // reply has been handled.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
