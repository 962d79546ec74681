/*
 * The controller, in-app manager and application context are static and shared by every tracker.
 * init rebuilds them only when there is no controller yet or the application context has changed.
 * The Activity constructor makes the new tracker the static instance, while getInstance reuses it
 * or makes a context-only one. The lifecycle methods keep activityCount and the in-app manager's
 * current activity in step and forward to the controller. A flag set by save and restore travels
 * to the next onResume.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.moe.pushlibrary.models.GeoLocation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's way into the push / in-app / event SDK. Every BaseSaferActivity makes one and hands
 * it its lifecycle; all trackers share one MoEController, which talks to MoEService. Events and
 * user attributes go through the controller into the local store and from there to the server.
 */
public class AnalyticsTracker {

    public static final String TAG = "AnalyticsTracker";

    /**
     * Number of activities between onStart and onStop.
     */
    public static int activityCount = 0;

    private static final String EXTRA_RESTORING = "moe_restoring";

    private static AnalyticsTracker instance;
    /**
     * One controller per application, built for the application context it serves.
     */
    private static Context applicationContext;
    private static MoEController controller;
    private static InAppManager inAppManager;

    /**
     * Per tracker: true from onRestoreInstanceState until the next onResume has passed it on.
     */
    private boolean isRestoring = false;

    public AnalyticsTracker(Activity activity) {
        init(activity);
        instance = this;
    }

    private AnalyticsTracker(Context context) {
        init(context);
    }

    private static Context appContext(Context context) {
        // Falls back to the given context when it reports no application context.
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static synchronized void init(Context context) {
        Context appContext = appContext(context);
        // The contexts are compared by reference, so a different application context replaces the
        // controller and in-app manager outright.
        if (controller == null || applicationContext != appContext) {
            applicationContext = appContext;
            // The manager is built first so the controller can take it. The manager then gets the
            // controller back, so the two point at each other.
            inAppManager = new InAppManager();
            controller = new MoEController(new ContextProvider(appContext), inAppManager);
            inAppManager.setController(controller);
        }
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        // Rebuilds the instance when the stored application context differs from the caller's,
        // which also runs init again.
        if (instance == null || applicationContext != appContext(context))
            instance = new AnalyticsTracker(context);
        return instance;
    }

    public static boolean isAppInForeground() {
        return activityCount > 0;
    }

    MoEController getController() {
        return controller;
    }

    public void trackEvent(String eventName, JSONObject attributes) {
        if (attributes == null)
            attributes = new JSONObject();
        controller.trackEvent(eventName, attributes);
    }

    public void setUserAttributes(Map<String, ?> attributes) {
        JSONObject userAttributes = new JSONObject();
        try {
            // A failing entry stops the loop, but the entries already copied are still sent.
            for (Map.Entry<String, ?> entry : attributes.entrySet()) {
                userAttributes.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Log.e(TAG, "AnalyticsTracker:setUserAttributes", e);
        }
        controller.trackUserAttribute(userAttributes);
    }

    public void setUserAttribute(String name, GeoLocation location) {
        JSONObject userAttribute = new JSONObject();
        try {
            // The location is stored as a "lat,lng" string; for example 12.9 and 77.6 give
            // "12.9,77.6".
            userAttribute.put(name, location.latitude + "," + location.longitude);
        } catch (JSONException e) {
            Log.e(TAG, "AnalyticsTracker:setUserAttribute", e);
        }
        controller.trackUserAttribute(userAttribute);
    }

    public void onStart(Activity activity) {
        activityCount++;
        inAppManager.setActivity(activity);
        controller.onStart(activity, activity.getIntent());
    }

    public void onResume(Activity activity) {
        inAppManager.setActivity(activity);
        controller.onActivityResumed(activity, isRestoring);
        // Reset right away, so only the first resume after a restore is reported as restoring.
        isRestoring = false;
    }

    public void onPause(Activity activity) {
        inAppManager.clearActivity(activity);
    }

    public void onStop(Activity activity) {
        // The guard keeps the count at zero or above when an onStop has no matching onStart.
        if (activityCount > 0)
            activityCount--;
        // Also passes whether the activity is stopping for a configuration change.
        controller.onStop(activity, activity.isChangingConfigurations());
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (intent == null)
            return;
        // The intent goes first to DeepLinkHandler, then to the session's intent handler with the
        // application context.
        DeepLinkHandler.handleIntent(intent);
        SessionManager.getInstance(activity).getIntentHandler().handleIntent(activity.getApplicationContext(), intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Marks the saved state so that onRestoreInstanceState can set isRestoring.
        if (outState != null)
            outState.putBoolean(EXTRA_RESTORING, true);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_RESTORING, false))
            isRestoring = true;
    }
}
