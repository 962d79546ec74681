/*
 * Stateless helpers, apart from the "moe_utils" preferences that hold the install referrer.
 * getReferrer reads it and clearReferrer removes it with an asynchronous apply. The rest wrap
 * logging, Play services and permission checks, and the event JSON format.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the push / in-app / event SDK.
 */
public final class AppUtils {

    private static final String PREFS = "moe_utils";
    private static final String KEY_REFERRER = "install_referrer";

    private AppUtils() {
    }

    /**
     * SDK debug logging, switched on with the usual log tag property
     * (setprop log.tag.AnalyticsTracker DEBUG).
     */
    public static boolean isLoggingEnabled() {
        return Log.isLoggable(AnalyticsTracker.TAG, Log.DEBUG);
    }

    public static void logBundle(Bundle bundle) {
        if (bundle == null)
            return;
        for (String key : bundle.keySet()) {
            // Each value is printed through string concatenation, so a null value shows as "null".
            Log.d(AnalyticsTracker.TAG, "Bundle: " + key + " = " + bundle.get(key));
        }
    }

    public static void logIntentExtras(Intent intent) {
        if (intent != null)
            logBundle(intent.getExtras());
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Only SUCCESS counts; any other status, such as an update being required, gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Granted when either the calling process or this app holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The install referrer stored for sending once as INSTALL_REFERRER_MOE, or null.
     */
    public static String getReferrer(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REFERRER, null);
    }

    public static void clearReferrer(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_REFERRER).apply();
    }

    /**
     * The JSON of one event: {"event": name, "attributes": {...}, "time": millis}.
     */
    public static JSONObject buildEventJson(String action, JSONObject attributes) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", action);
            // Null attributes become an empty object, so "attributes" is always present.
            event.put("attributes", attributes != null ? attributes : new JSONObject());
            // The time is taken when the JSON is built, in milliseconds since the epoch.
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e(AnalyticsTracker.TAG, "AppUtils:buildEventJson", e);
        }
        return event;
    }
}
