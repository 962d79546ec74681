/*
 * Logs a location upload response. A true success field logs success, otherwise a reason field is
 * logged if present; a response with neither is ignored, and JSON errors are only printed.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationSaveCallback implements JsonResponseCallback {
    public void onResponse(JSONObject data) {
        try {
            if (data.has("success") && data.getBoolean("success")) {
                Log.d("ConnectionService", "Safer Device Location Saved.");
            } else if (data.has("reason")) {
                Log.d("ConnectionService", "sendLocation :" + data.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
