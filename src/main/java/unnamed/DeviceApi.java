/*
 * Wraps three device endpoints as static calls. Each builds a JSON payload where needed and sends
 * it through ApiRequests2, and the result reaches the caller's callback asynchronously.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceApi {
    public static void sendLocation(Context context, LatLng location, JsonResponseCallback callback) {
        JSONObject json = new JSONObject();

        try {
            // No locale or time zone is given, so the formatter uses the device defaults, and Z
            // appends a numeric offset such as +0100.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SZ");
            JSONObject coordinates = new JSONObject();
            coordinates.put("lat", location.latitude);
            coordinates.put("lng", location.longitude);

            json.put("coordinates", coordinates);
            json.put("time", formatter.format(new Date()));

            ApiRequests2.getRequestWithBody(context, "https://app.sdk-backend.example/api/v0/device/location", json, callback);

        } catch (JSONException e) {
            // If the JSON cannot be built, the error is only printed and the callback is not
            // called.
            e.printStackTrace();
        }
    }

    public static void getDevice(Context context, JsonResponseCallback callback){
        ApiRequests2.postRequest(context, "https://app.sdk-backend.example/api/v0/user/device", callback);
    }

    public static void registerDevice(Context context, String deviceID, JsonResponseCallback callback){
        JSONObject json = new JSONObject();

        try{
            json.put("deviceID", deviceID);
            ApiRequests2.getRequestWithBody(context, "https://app.sdk-backend.example/api/v0/user/device", json, callback);

        } catch (JSONException e) {
            // Unlike sendLocation, a JSON failure here still answers the callback, with the SDK
            // failure object.
            callback.onResponse(SdkStatus.createFailureJson());
        }
    }
}
