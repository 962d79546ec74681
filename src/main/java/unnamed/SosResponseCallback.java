/*
 * Handles the server reply to an SOS request sent by SendSosRunnable, working on that runnable's
 * SosAlertActivity. A reply with success true ends any ongoing safer walk and stores the returned
 * SOS in preferences and the SosTable provider. It then stops the pending send and the
 * notification, asks for a location post, logs an analytics event and opens the Alert screen. Any
 * other reply, and any exception on the way, opens SosSMSActivity instead. Every path re-enables
 * the cancel button and finishes the activity.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velrolio.android.Alert;
import com.velrolio.android.activities.SosAlertActivity;
import com.velrolio.android.activities.SosSMSActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class SosResponseCallback implements JsonResponseCallback {
    /**
     * The runnable that sent the request; the activity is always reached through its activity
     * field.
     */
    final SendSosRunnable parent;

    SosResponseCallback(SendSosRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Re-enabled first so the user can cancel again, whatever the reply turns out to be.
            parent.activity.cancelButton.setClickable(true);
            Log.d(SosAlertActivity.getLogTag(parent.activity), response.toString());
            // A missing success key counts as failure and goes to the SMS branch, not to the
            // catch.
            if (response.has("success") && response.getBoolean("success")) {
                /*
                 * Stop all Safer Walk services/updates closing safer walk if
                 * onging
                 */
                if (!TextUtils.isEmpty(PreferenceStore.getSaferWalkId(parent.activity))) {
                    // changing its ongoing state to false
                    ContentValues values = new ContentValues();
                    // The first update marks every row whose onGoing is "true" as ended, not only
                    // the current walk; the second sets endTime only on the row whose id is still
                    // saved in preferences.
                    String[] where_args = {"true"};
                    values.put("onGoing", "false");
                    parent.activity.getContentResolver().update(SaferwalkTable.contentUri, values, "onGoing=?", where_args);

                    // changing its endTime to current time
                    values = new ContentValues();
                    String[] where_args_1 = {PreferenceStore.getSaferWalkId(parent.activity)};
                    values.put("endTime", SaferUtils.getCurrentTime());
                    parent.activity.getContentResolver().update(SaferwalkTable.contentUri, values, "saferwalk_id=?", where_args_1);

                    // Stop the safer walk
                    parent.activity.sendBroadcast(new Intent("com.velrolio.core.services.STOP_SAFER_WALK"));
                    // The saved id is cleared only after the endTime update above has read it.
                    PreferenceStore.setSaferWalkId(parent.activity, "");

                    // Stop the location listener service
                    parent.activity.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_STOP"));
                    PreferenceStore.setSaferwalkActivity(parent.activity, "");
                }
                // Any missing key under "data" throws JSONException. The catch then falls
                // back to the SMS screen.
                JSONObject SosObj = response.getJSONObject("data");

                // The safer walk has already been ended at this point, so a parse failure here
                // still leaves it ended before falling back to SMS.
                String sosId = SosObj.getString("sosId");
                String srcLat = SosObj.getJSONObject("src").getJSONObject("coordinates").getString("lat");
                String srcLng = SosObj.getJSONObject("src").getJSONObject("coordinates").getString("lng");
                String srcAddress = SosObj.getJSONObject("src").getString("srcAddr");
                String created = SosObj.getString("created");
                JSONArray guardians = SosObj.getJSONArray("guardians");

                JSONArray emptyArr = new JSONArray();
                // actors is stored as "[]" when the key is missing or its array is empty.
                JSONArray actors = SosObj.has("actors") && SosObj.getJSONArray("actors").length() > 0
                        ? SosObj.getJSONArray("actors") : emptyArr;

                // Only a status of exactly "active" stores onGoing as "true"; any other status
                // stores "false".
                String onGoing = SosObj.getString("status").equals("active") ? "true" : "false";

                // Preferences are written before the database insert, so an insert that throws
                // leaves them set while the catch opens the SMS screen.
                PreferenceStore.setActivityId(parent.activity, sosId);
                PreferenceStore.setSosAccepted(parent.activity, true);
                PreferenceStore.setCurrentState(parent.activity, "Alert");

                // Removing any pending message from the SosAlertActivity handler, so none is sent
                SosAlertActivity.getSendHandler(parent.activity).removeCallbacks(SosAlertActivity.getSendRunnable(parent.activity));
                //Cancling the notification
                SosAlertActivity.getNotificationManager(parent.activity).cancel(1515);


                //  Saving the initial Sos Obj in database

                ContentValues values = new ContentValues();
                values.put("creatorId", PreferenceStore.getId(parent.activity));
                values.put("sosId", sosId);
                values.put("srcLat", srcLat);
                values.put("srcLng", srcLng);
                values.put("srcAddress", srcAddress);
                values.put("created", created);
                values.put("guardiansJSONArray", guardians.toString());
                values.put("actorsJSONArray", actors.toString());
                values.put("onGoing", onGoing);
                values.put("internet", "true");

                // The guardians and actors arrays are stored in the row as JSON text.
                parent.activity.getContentResolver().insert(SosTable.contentUri, values);

                //  Requesting instant location update
                parent.activity.sendBroadcast(new Intent("com.velrolio.core.services.GET_N_POST_LOCATION"));

                AnalyticsAttributes analyticsAttributes = new AnalyticsAttributes();
                analyticsAttributes.put("SOS_ID", sosId);
                // fromActivity picks which of two analytics event names is logged; both carry the
                // SOS id.
                if (parent.activity.fromActivity) {
                    AnalyticsTracker.getInstance(parent.activity).trackEvent("sos_start_activity", analyticsAttributes.build());
                } else {
                    AnalyticsTracker.getInstance(parent.activity).trackEvent("sos_start_safer_device", analyticsAttributes.build());
                }

                // Start the app activity
                Intent intent = new Intent(parent.activity, Alert.class);
                parent.activity.startActivity(intent);
                // Closing the activity
                parent.activity.finish();


            } else {
                // Send sos is broken so sending message

                /*
                 * Stop all Safer Walk services/updates closing safer walk if
                 * onging
                 */
                if (!TextUtils.isEmpty(PreferenceStore.getSaferWalkId(parent.activity))) {
                    // changing its ongoing state to false
                    ContentValues values = new ContentValues();
                    // Same safer-walk shutdown as in the success branch, run before the SMS screen
                    // opens.
                    String[] where_args = {"true"};
                    values.put("onGoing", "false");
                    parent.activity.getContentResolver().update(SaferwalkTable.contentUri, values, "onGoing=?", where_args);

                    // changing its endTime to current time
                    values = new ContentValues();
                    String[] where_args_1 = {PreferenceStore.getSaferWalkId(parent.activity)};
                    values.put("endTime", SaferUtils.getCurrentTime());
                    parent.activity.getContentResolver().update(SaferwalkTable.contentUri, values, "saferwalk_id=?", where_args_1);

                    // Stop the safer walk
                    parent.activity.sendBroadcast(new Intent("com.velrolio.core.services.STOP_SAFER_WALK"));
                    PreferenceStore.setSaferWalkId(parent.activity, "");

                    // Stop the location listener service
                    parent.activity.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_STOP"));
                    PreferenceStore.setSaferwalkActivity(parent.activity, "");
                }
                // The SMS screen is the fallback when the server does not report success.
                parent.activity.startActivity(new Intent(parent.activity, SosSMSActivity.class));
                parent.activity.finish();
            }
        } catch (Exception e) {

            // Any exception from either branch ends here, such as a missing JSON key or one thrown
            // by a content provider call; the button is re-enabled and the SMS screen opens.
            parent.activity.cancelButton.setClickable(true);
            e.printStackTrace();
            parent.activity.startActivity(new Intent(parent.activity, SosSMSActivity.class));
            parent.activity.finish();
        }
    }
}
