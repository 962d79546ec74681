package unnamed;

import android.util.Log;

import com.velrolio.android.activities.SplashActivity;

import org.json.JSONObject;

/**
 * Saves the GCM token sent back by the server.
 */
public class GcmTokenCallback implements JsonResponseCallback {
    final SplashActivity activity;

    public GcmTokenCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResponse) {
        try {
            // the response carries the token, so only its status is logged
            Log.d("SplashActivity", "status: " + jsonResponse.optString("status"));
            // Only the status "success" saves the token and sets the done flag. A missing
            // gcm_token throws here, and the flag stays unset.
            if (jsonResponse.has("status") && jsonResponse.getString("status").equals("success")) {
                String gcm_token = jsonResponse.getString("gcm_token");
                PreferenceStore.saveGcmToken(activity, gcm_token);
                PreferenceStore.setGcmDone(activity, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
