/*
 * Picks a stored in-app message to show. execute reads the list from EventManager with a false
 * flag and lets MoEService.parseAndReturnInAppToShow choose. deliver broadcasts the chosen message
 * locally with result code 2, or logs when there is none. In both cases it then clears the
 * service's in-app-check-in-progress flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.InAppMessage;

import java.util.ArrayList;

public class CheckInAppCallback implements MoeCallback {

    final MoEService moeService;


    public CheckInAppCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    public InAppMessage fetchCheckInApp(Context context, Void items) {
        ArrayList<InAppMessage> messages = EventManager.getInstance(context)
                .getInAppMessages(context, false);
        InAppMessage inAppMessage = MoEService.parseAndReturnInAppToShow(moeService, messages, context);
        return inAppMessage;
    }

    @Override
    public Object execute(Context context, Object voidParam) {
        return fetchCheckInApp(context, (Void) voidParam);
    }


    public void showCheckInApp(Context context, InAppMessage message) {
        if (message != null) {
            Intent resultIntent = new Intent("com.moe.pushlibrary.internal.result.receiver");
            resultIntent.putExtra("extra_result_code", 2);
            resultIntent.putExtra("show_inapp", message);
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService:callbackCheckInApp--> Sending in app to Controller for showing");
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
        } else {
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService:callbackCheckInApp--> No Inapp message to be shown");
            }
        }
        // Runs after both branches, so the in-progress flag is cleared whether or not a message
        // was found. Inside the if, an empty result would leave it set.
        MoEService.setInAppCheckInProgress(moeService, false);
    }

    @Override
    public void deliver(Context context, Object result) {
        showCheckInApp(context, (InAppMessage) result);
    }

}
