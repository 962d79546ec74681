/*
 * Handles result broadcasts sent through LocalBroadcastManager and decides what the controller
 * does next from the integer extra_result_code. Code 4 drains the controller's queue of pending
 * service messages. Any other code expects an InAppMessage under show_inapp, which is then shown,
 * parked on the controller as the pending in-app while in-apps are suppressed, or dropped. It
 * reads and writes controller fields directly (isInAppSuppressed, isActivityVisible,
 * pendingInAppMessage, shouldShowPendingInApp), so it acts only on the controller passed to its
 * constructor.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.moe.pushlibrary.models.InAppMessage;

class InAppResultReceiver extends BroadcastReceiver {
    final MoEController controller;
    InAppResultReceiver(MoEController controller){
        this.controller=controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        boolean shouldShowNudge = true;
        final int resultCode = data.getInt("extra_result_code");
        if (MoEController.logEnabled)
            Log.d(AnalyticsTracker.TAG, "MoEController:Received result from service");
        // Code 4 is what callbackGcmRegistration broadcasts once registration finishes.
        // runPendingTasks then resends queued messages, but only while the service is bound.
        if (resultCode == 4) {
            //Flushing the queue here
            if (MoEController.logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController: Flushing queue FOR DEVICE ADD COMPLETION");
            controller.runPendingTasks();
        } else {
            if (data.containsKey("show_inapp")) {
                InAppMessage messageToShow = (InAppMessage) data.get("show_inapp");
                //Checking if the in app is null
                if (messageToShow == null) {
                    if (MoEController.logEnabled)
                        Log.d(AnalyticsTracker.TAG, "MoEController: No InApp Message found");
                } else {
                    if (MoEController.logEnabled)
                        Log.d(AnalyticsTracker.TAG, "MoEController: onReceive: InAppMessage: " + messageToShow.toLogString());
                    // Code 5 shows the message at once with the nudge flag false, bypassing the
                    // suppression, visibility and canShowInApp checks below.
                    if (resultCode == 5) {
                        //Showing the message right away
                        controller.inAppListener.showInAppMessage(messageToShow, false);
                    } else {
                        //Handling for in-apps
                        if (controller.isInAppSuppressed) {
                            if (MoEController.logEnabled)
                                Log.d(AnalyticsTracker.TAG, "MoEController:In app is suppressed for this screen");
                            controller.pendingInAppMessage = messageToShow;
                            // Codes 1 and 3 set the flag false, which makes onStart show the
                            // parked message without the canShowInApp check and with nudge false.
                            // Every other code leaves it true.
                            controller.shouldShowPendingInApp = !((resultCode == 1) ||
                                    (resultCode == 3));
                            return;
                        }
                        boolean shouldShowInApp = true;
                        // Worked cases: code 1 or 3 shows with nudge false, and code 2 shows only
                        // if canShowInApp passes for the current screen. Any other code shows with
                        // nudge true. In every case the activity must also be visible.
                        if (resultCode == 1 || resultCode == 3) {
                            shouldShowNudge = false;
                        } else if (resultCode == 2) {
                            shouldShowInApp = InAppUtils.canShowInApp(messageToShow, context, controller.currentActivityName);
                        }
                        if (MoEController.logEnabled)
                            Log.d(AnalyticsTracker.TAG, "MoEController: onReceiveResult:mActivityVisible: " + controller.isActivityVisible + " shouldShowInApp: " + shouldShowInApp);
                        if (controller.isActivityVisible && shouldShowInApp) {
                            controller.inAppListener.showInAppMessage(messageToShow, shouldShowNudge);
                        }
                    }
                }
            } else {
                Log.wtf(AnalyticsTracker.TAG, "MoEController: Bundle should contain in app extras");
            }
        }
    }
}
