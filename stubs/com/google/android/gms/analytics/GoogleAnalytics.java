// Stand-in for Google Analytics (play-services-analytics): not served in a support-library version (the served line needs AndroidX).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Hits are kept locally: each Tracker.send adds one; dispatchLocalHits moves them to the dispatched list. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final List<Map<String, String>> pending = new ArrayList<>();
    private final List<Map<String, String>> dispatched = new ArrayList<>();
    private boolean appOptOut;
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(this, "res:" + configResId);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public synchronized void dispatchLocalHits() {
        dispatched.addAll(pending);
        pending.clear();
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }

    synchronized void hit(Map<String, String> params) {
        if (!appOptOut) {
            pending.add(params);
        }
    }

    /** Stand-in accessor: every hit sent so far (dispatched first, then pending). */
    public synchronized List<Map<String, String>> getHits() {
        List<Map<String, String>> all = new ArrayList<>(dispatched);
        all.addAll(pending);
        return all;
    }
}
