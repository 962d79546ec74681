/*
 * Syncs and picks an in-app only when ApiClient.isInAppSyncDue judges the stored last sync time
 * old enough. If so, execute saves the current time as the new sync time, reads messages from
 * EventManager with a true flag and, if any exist, lets MoEService.parseAndReturnInAppToShow pick
 * one. deliver broadcasts a found message locally with result code 2, the same code
 * CheckInAppCallback uses. It clears the service's server-sync-in-progress flag whether or not
 * anything was found.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.InAppMessage;

import java.util.ArrayList;

public class GetInAppsCallback implements MoeCallback {

    final MoEService moeService;


    public GetInAppsCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    public InAppMessage fetchGetInApps(Context context, Void items) {
        boolean syncDue = ApiClient
                .isInAppSyncDue(context, InAppUtils.getLastInAppSyncTime(context));
        if (syncDue) {
            // The sync time is saved before the messages are read. Even an empty read therefore
            // counts as a sync and postpones the next one until it is due again.
            InAppUtils.setLastInAppSyncTime(System.currentTimeMillis(), context);
            ArrayList<InAppMessage> messages = EventManager.getInstance(context)
                    .getInAppMessages(context, true);
            // Returns null before parseAndReturnInAppToShow is reached for a null or empty list.
            if (messages == null || messages.isEmpty()) {
                return null;
            }
            InAppMessage inAppMessage = MoEService.parseAndReturnInAppToShow(moeService, messages, context);
            return inAppMessage;
        }
        // Also null when no sync is due, so deliver cannot tell a skipped sync from an empty one;
        // both only log and clear the flag.
        return null;
    }

    @Override
    public Object execute(Context context, Object noItems) {
        return fetchGetInApps(context, (Void) noItems);
    }

    public void showGetInApps(Context context, InAppMessage message) {
        if (message != null) {
            Intent resultIntent = new Intent("com.moe.pushlibrary.internal.result.receiver");
            resultIntent.putExtra("extra_result_code", 2);
            resultIntent.putExtra("show_inapp", message);
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService:callbackGetInApps--> Sending in app to Controller for showing");
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
        } else {
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService: callbackGetInApps-> Found no in app message to be shown");
            }
        }
        // Outside the if, so the flag is reset on every deliver, including a null result.
        MoEService.setServerSyncInProgress(moeService, false);
    }


    @Override
    public void deliver(Context context, Object result) {
        showGetInApps(context, (InAppMessage) result);
    }
}
