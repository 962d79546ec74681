/*
 * Blocking HTTP helpers for the SDK backend. url adds app_id, get and post build the requests, and
 * call runs them on the shared plain client, returning the parsed JSON or null for a non-2xx
 * reply. Most public senders turn that into true or false, logging and swallowing errors;
 * sendInteractionData instead wraps IO and JSON failures in ApiException. The in-app fetchers
 * parse replies through fromJson and return null on any failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.GeoLocation;
import com.moe.pushlibrary.models.InAppMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's calls to its backend. They block, so they run inside the MoEService tasks. Every call
 * names the app (app_id) in its query.
 */
public final class ApiClient {

    static final String BASE = "https://app.sdk-backend.example/api/v0/moe";

    /**
     * In-apps are synced at most once in this time.
     */
    static final long INAPP_SYNC_INTERVAL = 900000L;

    private ApiClient() {
    }

    private static HttpUrl url(Context context, String path) {
        // The app_id is read from PreferenceHelper on every call, so a changed id takes effect on
        // the next request.
        return HttpUrl.parse(BASE + path).newBuilder()
                .addQueryParameter("app_id", PreferenceHelper.getInstance().getAppRegistrationId(context))
                .build();
    }

    /**
     * The answer's JSON body, or null when the server did not answer with a 2xx.
     */
    private static JSONObject call(Request request) throws IOException, JSONException {
        Response response = ApiClient2.getPlainClient().newCall(request).execute();
        try {
            if (!response.isSuccessful())
                return null;
            // A missing or empty body becomes an empty JSONObject, so a 2xx with no content still
            // counts as success. A body that is not JSON throws JSONException.
            String body = response.body() != null ? response.body().string() : "";
            return TextUtils.isEmpty(body) ? new JSONObject() : new JSONObject(body);
        } finally {
            // Closing in finally frees the connection on early return, on success and when parsing
            // throws.
            response.close();
        }
    }

    private static JSONObject get(Context context, String path) throws IOException, JSONException {
        return call(new Request.Builder().url(url(context, path)).get().build());
    }

    private static JSONObject post(Context context, String path, String json) throws IOException, JSONException {
        return call(new Request.Builder().url(url(context, path))
                .post(RequestBody.create(ApiClient2.JSON_MEDIA_TYPE, json)).build());
    }

    /**
     * Registers this device and its push token.
     */
    public static boolean sendRegistration(Context context) {
        try {
            JSONObject body = new JSONObject();
            body.put("push_token", PreferenceHelper.getInstance().getPushToken(context));
            body.put("app_version", PreferenceHelper.getInstance().getCurrentAppVersion(context));
            // True only for a 2xx reply; JSON or network errors are logged and give false.
            return post(context, "/device", body.toString()) != null;
        } catch (Exception e) {
            Log.e(AnalyticsTracker.TAG, "ApiClient:sendRegistration", e);
            return false;
        }
    }

    public static boolean sendInteractionData(Context context, String data) throws ApiException {
        try {
            // Unlike the other senders, this one lets the caller tell a failed call (exception)
            // from a non-2xx reply (false).
            return post(context, "/report", data) != null;
        } catch (IOException e) {
            throw new ApiException("report failed", e);
        } catch (JSONException e) {
            throw new ApiException("report answer unreadable", e);
        }
    }

    public static boolean sendInteractionStatus(Context context, String testDeviceId, int campaignId) {
        try {
            JSONObject body = new JSONObject();
            body.put("test_device_id", testDeviceId);
            body.put("campaign_id", campaignId);
            return post(context, "/inapp/status", body.toString()) != null;
        } catch (Exception e) {
            Log.e(AnalyticsTracker.TAG, "ApiClient:sendInteractionStatus", e);
            return false;
        }
    }

    public static boolean sendLocation(Context context, GeoLocation location) {
        // A null location gives false without any request being made.
        if (location == null)
            return false;
        try {
            JSONObject body = new JSONObject();
            body.put("lat", location.latitude);
            body.put("lng", location.longitude);
            return post(context, "/location", body.toString()) != null;
        } catch (Exception e) {
            Log.e(AnalyticsTracker.TAG, "ApiClient:sendLocation", e);
            return false;
        }
    }

    public static boolean isInAppSyncDue(Context context, long lastSyncTime) {
        // Example: lastSyncTime 1000000 and now 1900000 differ by 900000, which meets the
        // interval, so a sync is due. A difference of 899999 would not be.
        return System.currentTimeMillis() - lastSyncTime >= INAPP_SYNC_INTERVAL;
    }

    /**
     * The in-apps the server holds for this app, or null when it could not be asked. The smart
     * triggers that come with them are stored.
     */
    static List<InAppMessage> fetchInApps(Context context) {
        try {
            JSONObject answer = get(context, "/inapps");
            if (answer == null)
                return null;
            // The triggers are stored before the in-apps are parsed, even when the list is
            // missing; a missing "smart_triggers" is stored as null.
            InAppUtils.setSmartTriggers(context, answer.optString("smart_triggers", null));
            List<InAppMessage> messages = new ArrayList<InAppMessage>();
            JSONArray inApps = answer.optJSONArray("inapps");
            // A missing "inapps" array yields an empty list rather than null, while one malformed
            // entry makes the whole call return null through the catch.
            for (int i = 0; inApps != null && i < inApps.length(); i++) {
                messages.add(fromJson(inApps.getJSONObject(i)));
            }
            return messages;
        } catch (Exception e) {
            Log.e(AnalyticsTracker.TAG, "ApiClient:fetchInApps", e);
            return null;
        }
    }

    /**
     * The in-app the server shows on this event, or null.
     */
    public static InAppMessage getInAppForEvent(Context context, Event event) {
        try {
            // The event's details string is sent as the body unchanged.
            JSONObject answer = post(context, "/inapp/event", event.details);
            // A 2xx reply without an "inapp" key gives null, as a failed call does.
            return answer != null && answer.has("inapp") ? fromJson(answer.getJSONObject("inapp")) : null;
        } catch (Exception e) {
            Log.e(AnalyticsTracker.TAG, "ApiClient:getInAppForEvent", e);
            return null;
        }
    }

    /**
     * The in-app the server shows on the first run, or null.
     */
    public static InAppMessage getFirstRunInApp(Context context) {
        try {
            JSONObject answer = get(context, "/inapp/firstrun");
            return answer != null && answer.has("inapp") ? fromJson(answer.getJSONObject("inapp")) : null;
        } catch (Exception e) {
            Log.e(AnalyticsTracker.TAG, "ApiClient:getFirstRunInApp", e);
            return null;
        }
    }

    /**
     * {"campaign_id", "payload": {...}, "expiry" (ms, 0 = none), "max_times" (0 = no limit),
     * "delay" (s), "type", "content"}.
     */
    static InAppMessage fromJson(JSONObject json) {
        InAppMessage message = new InAppMessage();
        message.campaignId = json.optString("campaign_id");
        message.payload = json.optJSONObject("payload");
        // Missing numeric fields default to 0, which by the format above means no expiry or no
        // limit. A missing campaign_id becomes "", while a missing content stays null.
        message.time = json.optLong("expiry");
        message.maxTimes = json.optInt("max_times");
        message.delayInSecs = json.optInt("delay");
        message.type = json.optInt("type");
        message.content = json.optString("content", null);
        // Stamped with the moment of parsing, not a time from the server.
        message.globalTime = System.currentTimeMillis();
        return message;
    }
}
