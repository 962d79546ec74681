/*
 * execute sends the push registration through ApiClient and reports TRUE or FALSE. On success it
 * records in PreferenceHelper that registration was sent and sets the in-app registration state to
 * 1 before returning. deliver then broadcasts result code 4 with no message extra. On FALSE or
 * null, deliver marks registration as not sent, so the preference ends false after a failed
 * attempt.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;

public class GcmRegistrationCallback implements MoeCallback {
    final MoEService moeService;

    public GcmRegistrationCallback(MoEService moeService) {
        this.moeService = moeService;
    }


    public Boolean checkGcmRegistration(Context context, Void result) {
        if (ApiClient.sendRegistration(context)) {
            PreferenceHelper.getInstance().setRegistrationSent(context, true);
            InAppUtils.setRegistrationState(context, 1);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    public Object execute(Context context, Object voidParam) {
        return checkGcmRegistration(context, (Void) voidParam);
    }

    public void onRegistrationResult(Context context, Boolean result) {
        // The null check runs first, so a null result falls to the else branch. The == compares
        // references, and checkGcmRegistration returns the Boolean.TRUE constant itself, so that
        // value matches.
        if (result != null && result == Boolean.TRUE) {
            Intent resultIntent = new Intent("com.moe.pushlibrary.internal.result.receiver");
            resultIntent.putExtra("extra_result_code", 4);
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService:callbackGCMRegistration--> flush queue");
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
        } else {
            PreferenceHelper.getInstance()
                    .setRegistrationSent(context, false);
        }
    }

    @Override
    public void deliver(Context context, Object result) {
        onRegistrationResult(context, (Boolean) result);
    }
}
