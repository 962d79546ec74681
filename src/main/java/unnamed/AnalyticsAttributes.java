/*
 * Each put writes into one JSONObject and returns this, so calls chain. build hands out that same
 * object rather than a copy, so puts made after build still change it.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the attributes of one tracked event.
 */
public class AnalyticsAttributes {

    private final JSONObject attributes = new JSONObject();

    public AnalyticsAttributes() {
    }

    public AnalyticsAttributes put(String key, boolean value) {
        try {
            // A failing put, such as one with a null key, is logged and skipped, and the chain
            // carries on.
            attributes.put(key, value);
        } catch (JSONException e) {
            Log.e(AnalyticsTracker.TAG, "AnalyticsAttributes:put", e);
        }
        return this;
    }

    public AnalyticsAttributes put(String key, String value) {
        // With org.json, a null value removes the key instead of storing a null.
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            Log.e(AnalyticsTracker.TAG, "AnalyticsAttributes:put", e);
        }
        return this;
    }

    public JSONObject build() {
        return attributes;
    }
}
