/*
 * Builds the SOS request bodies and per-SOS URLs to raise an SOS, post and read its location, and
 * close it. Each method is static and stateless, and it answers only through the callback. A body
 * that can't be built goes to ApiClient2.reportError instead of a request.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SOS calls: raise an SOS, post and read its locations, end it.
 */
public class SaferWalkHttpClient {
    private static final String BASE_URL = "https://app.service.example/api/v0/sos";

    public static void sendSos(Context context, double lat, double lng, String saferWalkId, JsonResponseCallback callback) {
        try {
            JSONObject coordinates = new JSONObject();
            coordinates.put("lat", lat);
            coordinates.put("lng", lng);
            JSONObject json = new JSONObject();
            json.put("coordinates", coordinates);
            // A null saferWalkId leaves the key out, since org.json's put drops a null value, so
            // an SOS can start without a walk.
            json.put("saferWalkId", saferWalkId);
            ApiRequests.putJson(context, BASE_URL, json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }

    public static void getSosLocation(Context context, String activityId, JsonResponseCallback callback) {
        ApiRequests.getRequest(context, BASE_URL + "/" + activityId + "/location", callback);
    }

    /** Posts one stored SOS location row (lat, lng, time, batteryLevel, network, speed, head ...). */
    public static void postSosLocation(Context context, String activityId, JSONObject location, JsonResponseCallback callback) {
        // The object is passed on as built, for example by SyncOwner from a stored row.
        ApiRequests.putJson(context, BASE_URL + "/" + activityId + "/location", location, callback);
    }

    /** Ends the SOS. */
    public static void sendAlertStatus(Context context, String activityId, JsonResponseCallback callback) {
        ApiClient3.sendJson(context, false, BASE_URL + "/" + activityId + "/close", callback, "status", "closed");
    }
}
