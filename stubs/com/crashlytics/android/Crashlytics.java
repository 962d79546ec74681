// Stand-in for Fabric/Crashlytics (io.fabric.sdk.android:fabric, com.crashlytics.sdk.android:crashlytics): not served on Maven Central.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/** A kit that records logs and exceptions (core) instead of reporting them. */
public class Crashlytics extends Kit<Void> {
    private static Crashlytics fallback;
    public final CrashlyticsCore core;

    public Crashlytics() {
        core = new CrashlyticsCore();
    }

    /** The kit Fabric.with was started with; a recording instance when none was started. */
    public static synchronized Crashlytics getInstance() {
        Crashlytics kit = io.fabric.sdk.android.Fabric.getKit(Crashlytics.class);
        if (kit != null) {
            return kit;
        }
        if (fallback == null) {
            fallback = new Crashlytics();
        }
        return fallback;
    }

    public static void log(String msg) {
        getInstance().core.log(msg);
    }

    public static void log(int priority, String tag, String msg) {
        getInstance().core.log(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        getInstance().core.logException(throwable);
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    protected Void doInBackground() {
        return null;
    }
}
