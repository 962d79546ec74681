/*
 * Handles an event that may auto-trigger an in-app message. execute stores the event, asks
 * ApiClient for an in-app matching it and passes the result through MoEService.cacheInAppImages.
 * deliver marks a non-null message enabled and broadcasts it locally on the result-receiver action
 * with result code 1, so a registered receiver can show it. A null message sends nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.InAppMessage;

public class AutoTriggerCallback implements MoeCallback {

    final MoEService moeService;

    public AutoTriggerCallback(MoEService moeService) {
        this.moeService = moeService;
    }


    public InAppMessage triggerAutoEvent(Context context, Event event) {
        // Stored before the fetch, so the event is recorded even when no in-app comes back.
        EventManager.getInstance(context).addEvent(event, context);
        InAppMessage selfHandledInApp = ApiClient
                .getInAppForEvent(context, event);
        // The fetched message is replaced by what MoEService.cacheInAppImages returns, which deliver then
        // receives.
        selfHandledInApp = MoEService.cacheInAppImages(moeService, selfHandledInApp, context);
        return selfHandledInApp;
    }

    @Override
    public Object execute(Context context, Object eventObject) {
        return triggerAutoEvent(context, (Event) eventObject);
    }

    public void showAutoTriggerInApp(Context context, InAppMessage message) {
        if (message != null) {
            // enabled is set just before the message goes into the intent, so the receiver sees it
            // turned on.
            message.enabled = true;
            Intent resultIntent = new Intent("com.moe.pushlibrary.internal.result.receiver");
            // Code 1 marks auto-triggered in-apps. Among these callbacks, CheckInApp and GetInApps
            // use 2, first run uses 3, registration uses 4 and self-handled uses 5.
            resultIntent.putExtra("extra_result_code", 1);
            resultIntent.putExtra("show_inapp", message);
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService:callbackAutoTriggerEvent--> Sending in app to Controller for showing");
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
        }
    }

    @Override
    public void deliver(Context context, Object result) {
        showAutoTriggerInApp(context, (InAppMessage) result);
    }
}
