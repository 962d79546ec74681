// Stand-in for Fabric/Crashlytics (io.fabric.sdk.android:fabric, com.crashlytics.sdk.android:crashlytics): not served on Maven Central.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Abstract kit base whose context stays null until attach runs.
 */
public abstract class Kit<Result> {
    private Context context;

    public abstract String getIdentifier();

    public abstract String getVersion();

    protected abstract Result doInBackground();

    protected boolean onPreExecute() {
        return true;
    }

    public Context getContext() {
        return context;
    }

    void attach(Context context) {
        this.context = context;
    }
}
