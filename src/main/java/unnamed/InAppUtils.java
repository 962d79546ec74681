package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.InAppMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app rules, the SDK's small stored state (sync times, shown times, registration) and the
 * dialogs a push can ask for.
 */
public final class InAppUtils {

    private static final String PREFS = "moe_inapp";

    private InAppUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The activity the message is for: the payload's "context", or null for any activity.
     */
    private static String targetActivity(InAppMessage message) {
        if (message.payload == null)
            return null;
        String target = message.payload.optString("context", null);
        return TextUtils.isEmpty(target) ? null : target;
    }

    public static boolean shouldShowNudge(InAppMessage message, String activityName) {
        String target = targetActivity(message);
        return target == null || target.equals(activityName);
    }

    /**
     * Not expired (time 0 = no expiry), shown fewer than maxTimes times (0 = no limit), the delay
     * since it was last shown has passed, and it is for this activity.
     */
    public static boolean canShowInApp(InAppMessage message, Context context, String activityName) {
        if (message == null)
            return false;
        long now = System.currentTimeMillis();
        if (message.time > 0 && message.time < now)
            return false;
        if (message.maxTimes > 0 && message.showCount >= message.maxTimes)
            return false;
        if (now - getLastShownTime(context, message.campaignId) < message.delayInSecs * 1000L)
            return false;
        String target = targetActivity(message);
        return target == null || target.equals(activityName);
    }

    public static void showCouponDialog(String alert, String couponCode, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(alert + "\n\n" + couponCode)
                .setPositiveButton(android.R.string.copy, new CouponCopyClickListener(activity, couponCode))
                .show();
    }

    public static void showAlertDialog(String alert, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(alert)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * No advertising-id client is on the class path (Play services ads-identifier is not part of
     * the build), so there is no id to read.
     */
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) {
        return null;
    }

    /**
     * Forgets the sync time, the smart triggers and the shown times; the registration state stays.
     */
    public static void clearInAppData(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : prefs(context).getAll().keySet()) {
            if (!key.startsWith("registration_"))
                editor.remove(key);
        }
        editor.apply();
    }

    /**
     * {"events": [event JSON, ...]} for the given interactions, or null if one is unreadable.
     */
    public static String buildInteractionPayload(ArrayList interactions) {
        JSONArray events = new JSONArray();
        try {
            for (Object interaction : interactions) {
                events.put(new JSONObject(((Event) interaction).details));
            }
            JSONObject payload = new JSONObject();
            payload.put("events", events);
            return payload.toString();
        } catch (JSONException e) {
            Log.e(AnalyticsTracker.TAG, "InAppUtils:buildInteractionPayload", e);
            return null;
        }
    }

    /**
     * The event names that trigger an in-app, ';'-separated, as the last sync stored them.
     */
    public static String getSmartTriggers(Context context) {
        return prefs(context).getString("smart_triggers", null);
    }

    static void setSmartTriggers(Context context, String triggers) {
        prefs(context).edit().putString("smart_triggers", triggers).apply();
    }

    public static void setRegistrationState(Context context, int state) {
        prefs(context).edit().putInt("registration_state", state).apply();
    }

    public static void setRegistrationInProgress(Context context, boolean inProgress) {
        prefs(context).edit().putBoolean("registration_in_progress", inProgress).apply();
    }

    public static boolean isRegistrationInProgress(Context context) {
        return prefs(context).getBoolean("registration_in_progress", false);
    }

    public static void setRegistrationBackoff(Context context, int backoff) {
        prefs(context).edit().putInt("registration_backoff", backoff).apply();
    }

    public static int getRegistrationBackoff(Context context) {
        return prefs(context).getInt("registration_backoff", 1);
    }

    public static long getLastInAppSyncTime(Context context) {
        return prefs(context).getLong("last_inapp_sync", 0L);
    }

    public static void setLastInAppSyncTime(long time, Context context) {
        prefs(context).edit().putLong("last_inapp_sync", time).apply();
    }

    /**
     * In-apps are fetched by the sync, so the last fetch is the last sync.
     */
    public static long getLastInAppFetchTime(Context context) {
        return getLastInAppSyncTime(context);
    }

    public static void saveInAppShownTime(long time, Context context, String campaignId) {
        prefs(context).edit().putLong("shown_" + campaignId, time).apply();
    }

    public static long getLastShownTime(Context context, String campaignId) {
        return prefs(context).getLong("shown_" + campaignId, 0L);
    }
}
