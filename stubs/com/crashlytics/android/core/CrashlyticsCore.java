// Stand-in for Fabric/Crashlytics (io.fabric.sdk.android:fabric, com.crashlytics.sdk.android:crashlytics): not served on Maven Central.
package com.crashlytics.android.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Records log lines and logged exceptions in memory and echoes them to logcat. */
public class CrashlyticsCore {
    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();

    public synchronized void log(String msg) {
        logs.add(msg);
    }

    public synchronized void log(int priority, String tag, String msg) {
        logs.add(tag + ": " + msg);
        Log.println(priority >= Log.VERBOSE && priority <= Log.ASSERT ? priority : Log.INFO, tag, msg);
    }

    public synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public void setString(String key, String value) {
        log(key + "=" + value);
    }

    public void setUserIdentifier(String identifier) {
        log("user=" + identifier);
    }

    /** Stand-in accessor: the recorded log lines. */
    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    /** Stand-in accessor: the recorded exceptions. */
    public synchronized List<Throwable> getLoggedExceptions() {
        return new ArrayList<>(exceptions);
    }
}
