/*
 * execute fetches the first-run in-app from ApiClient. deliver first clears the service's
 * install-triggered flag, then marks a non-null message enabled and broadcasts it locally with
 * result code 3. A null message only produces a log line, and the flag is cleared either way.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.InAppMessage;

public class FirstRunCallback implements MoeCallback {

    final MoEService moeService;

    public FirstRunCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    public InAppMessage fetchFirstRunInApp(Context context, Void param) {
        // The Void parameter is unused; the fetch depends only on the context.
        return ApiClient.getFirstRunInApp(context);
    }

    @Override
    public Object execute(Context context, Object voidParam) {
        return fetchFirstRunInApp(context, (Void) voidParam);
    }

    public void showFirstRunInApp(Context context, InAppMessage message) {
        // Placed before the null check, so the install trigger is reset even when no message came
        // back.
        MoEService.setInstallTriggered(moeService, false);
        if (message != null) {
            message.enabled = true;
            Intent resultIntent = new Intent("com.moe.pushlibrary.internal.result.receiver");
            resultIntent.putExtra("extra_result_code", 3);
            resultIntent.putExtra("show_inapp", message);
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService:callbackFirstRun--> Sending in app to Controller for showing");
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
        } else {
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService: callbackFirstRun --> Found no in app message to be shown");
            }
        }
    }

    @Override
    public void deliver(Context context, Object result) {
        showFirstRunInApp(context, (InAppMessage) result);
    }
}
