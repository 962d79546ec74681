/*
 * Chooses one self-handled in-app from InAppActivityManager's list and broadcasts it. execute
 * walks the list in order and returns the first message that is not expired, has not reached its
 * maximum show count and was not shown within its minimum delay. Later messages are not checked
 * once one passes. deliver broadcasts a found message locally with result code 5 and, found or
 * not, clears the service's self-handled-in-app-queried flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.InAppMessage;

import java.util.ArrayList;

public class SelfHandledInAppCallback implements MoeCallback {

    final MoEService moeService;

    public SelfHandledInAppCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    public InAppMessage fetchSelfHandledInApp(Context context, Void param) {
        ArrayList<InAppMessage> messages = InAppActivityManager.getInstance().getSelfHandledInApps(context);
        if (messages == null || messages.size() == 0) {
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService: callbackGetSelfHandledInApps : No Self Handled InApps found");
            }
            return null;
        }
        long expiryTime;
        long maxTriggerCount;
        long minDelay;
        // Captured once before the loop for the expiry test. The delay test below reads the clock
        // again for each message.
        long currentTime = System.currentTimeMillis();
        for (InAppMessage message : messages) {
            expiryTime = message.time;
            maxTriggerCount = message.maxTimes;
            // delayInSecs is in seconds, as in InAppUtils. For example, 5 gives 5000 ms.
            minDelay = message.delayInSecs * 1000L;
            long currentCount = message.showCount;

            // time is treated as an expiry moment in milliseconds. For example, time 1000 with now
            // 2000 is skipped, while a time equal to now still passes because the test is strict.
            if (expiryTime < currentTime) {
                if (MoEService.isLoggingEnabled()) {
                    Log.d(AnalyticsTracker.TAG,
                            "MoEService: callbackGetSelfHandledInApps : Expired Self Handled InApp : id -> " +
                                    message.campaignId);
                }
                continue;
            }
            // Skipped once the count has reached the maximum; a maximum of 0 means no limit.
            if (maxTriggerCount > 0 && maxTriggerCount <= currentCount) {
                if (MoEService.isLoggingEnabled()) {
                    Log.d(AnalyticsTracker.TAG,
                            "MoEService: callbackGetSelfHandledInApps : Exceeded max count for" +
                                    " Self Handled InApp : id -> " + message.campaignId);
                }
                continue;
            }

            // For example, with minDelay 5000 ms and a last showing 3000 ms ago, timeDiff 3000 is
            // below 5000, so the loop moves on. At 6000 ms the message would be returned.
            long lastShownTime = InAppUtils.getLastShownTime(context, message.campaignId);
            long timeDiff = System.currentTimeMillis() - lastShownTime;
            if (timeDiff < minDelay) {
                if (MoEService.isLoggingEnabled()) {
                    Log.d(AnalyticsTracker.TAG,
                            "MoEService: callbackGetSelfHandledInApps : Was shown recently Self Handled" +
                                    " InApp : id -> " + message.campaignId);
                }
            } else {
                return message;
            }
        }
        // Null when every message was expired, exhausted or shown too recently.
        return null;
    }

    @Override
    public Object execute(Context context, Object voidParam) {
        return fetchSelfHandledInApp(context, (Void) voidParam);
    }

    public void showSelfHandledInApp(Context context, InAppMessage message) {
        if (message != null) {
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG, "MoEService: callbackGetSelfHandledInApps" +
                        " : Found Self Handled InApp : id -> " + message.campaignId);
            }

            Intent resultIntent = new Intent("com.moe.pushlibrary.internal.result.receiver");
            resultIntent.putExtra("extra_result_code", 5);
            resultIntent.putExtra("show_inapp", message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
        } else {
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService: callbackGetSelfHandledInApps: NO SELF HANDLED IN APP FOUND TO BE DELIVERED");
            }
        }
        // Runs after both branches, so the queried flag does not stay set after a delivery.
        MoEService.setSelfHandledInAppQueried(moeService, false);
    }

    @Override
    public void deliver(Context context, Object result) {
        showSelfHandledInApp(context, (InAppMessage) result);
    }
}
