/*
 * Process-wide holder for analytics trackers. initialize must run exactly once before getInstance;
 * a second initialize or an earlier getInstance throws IllegalStateException. getTracker creates
 * the tracker for a target on first request from the app tracker XML config, with advertising id
 * collection on, then caches it and returns the cached tracker on later calls. Every method is
 * synchronized, so two first calls for one target create a single tracker.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    private static Analytics instance;
    private final Map<AnalyticsTarget, Tracker> trackers;
    private final Context context;

    private Analytics(Context context) {
        trackers = new HashMap();
        // Stores the application context, so the static singleton keeps no reference to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                "Call initialize() before getInstance()");
        } else {
            return instance;
        }
    }

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException(
                "Extra call to initialize analytics trackers");
        } else {
            instance = new Analytics(context);
        }
    }

    public synchronized Tracker getTracker(AnalyticsTarget trackerId) {
        if (!trackers.containsKey(trackerId)) {
            switch(trackerId) {
            case APP:
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                Tracker t = analytics.newTracker(R.xml.app_tracker);
                t.enableAdvertisingIdCollection(true);
                trackers.put(trackerId,t);
                break;
            // APP is the only enum value today; a value added without a case here throws instead
            // of returning null.
            default:
                throw new IllegalArgumentException("Unhandled analytics target " + trackerId);
            }
        }
        return (Tracker)this.trackers.get(trackerId);
    }
}
