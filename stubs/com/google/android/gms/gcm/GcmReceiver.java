// Stand-in for Google Cloud Messaging (play-services-gcm): not served in a support-library version (the served line needs AndroidX).
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands a received message (or token refresh) on to the app's service that filters its action. */
public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent forward = new Intent(intent);
        forward.setComponent(null);
        forward.setPackage(context.getPackageName());
        context.startService(forward);
    }
}
