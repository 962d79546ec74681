/*
 * Builds the JSON bodies and per-walk URLs for a walk's whole life: start it, change its
 * receivers, post and read its location, and close it. Each method is static and keeps no state.
 * Results reach the caller only through the given callback. Every call ends in ApiRequests or
 * ApiClient3, or in ApiClient2.reportError when a body can't be built.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Safer Walk calls: start a walk, change who follows it, post and read its points, close it.
 */
public class SaferWalkApi {
    private static final String BASE_URL = "https://app.service.example/api/v0/saferwalk";

    /**
     * Turns a point into {"lat":..,"lng":..}, so (48.1, 11.5) gives {"lat":48.1,"lng":11.5}.
     * org.json rejects a NaN or infinite value with JSONException.
     */
    private static JSONObject coordinates(LatLng latLng) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("lat", latLng.latitude);
        json.put("lng", latLng.longitude);
        return json;
    }

    /**
     * A null address or subLocality leaves that key out, because org.json's put drops a null
     * value.
     */
    public static void startSaferWalk(Context context, LatLng src, LatLng dst, JSONArray receivers, String address, String subLocality, JsonResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("src", coordinates(src));
            json.put("dst", coordinates(dst));
            json.put("receivers", receivers);
            json.put("address", address);
            json.put("subLocality", subLocality);
            ApiRequests.putJson(context, BASE_URL, json, callback);
        } catch (JSONException e) {
            // When the body fails to build, the callback's error path is used and no request goes
            // out.
            ApiClient2.reportError(context, e, callback);
        }
    }

    public static void updateActors(Context context, JSONArray receivers, String saferWalkId, JsonResponseCallback callback) {
        // Per-walk URLs append the id, so "42" gives BASE_URL/42/actors.
        ApiClient3.sendJson(context, false, BASE_URL + "/" + saferWalkId + "/actors", callback, "receivers", receivers);
    }

    public static void closeSaferWalk(Context context, String saferWalkId, JsonResponseCallback callback) {
        ApiRequests.putJson(context, BASE_URL + "/" + saferWalkId + "/close", null, callback);
    }

    public static void getSaferWalkLocation(Context context, String saferWalkId, JsonResponseCallback callback) {
        ApiRequests.getRequest(context, BASE_URL + "/" + saferWalkId + "/location", callback);
    }

    public static void postSaferWalkLocation(Context context, String saferWalkId, LatLng latLng, String utcTime, String heading, String speed, JsonResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("coordinates", coordinates(latLng));
            json.put("time", utcTime);
            json.put("heading", heading);
            json.put("speed", speed);
            ApiRequests.putJson(context, BASE_URL + "/" + saferWalkId + "/location", json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }
}
