package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;

/**
 * Tracks an activity start. When MoEService.isReady is set, it also starts a session and forwards a
 * stored install referrer.
 */
public class ActivityStartCallback implements MoeCallback {

    final MoEService moeService;

    public ActivityStartCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    @Override
    public Object execute(Context context, Object activityName) {
        return processActivityStart(context, (String) activityName);
    }

    public Void processActivityStart(Context context, String activityName) {
        // An empty or null name skips the start event, but the session steps below still run.
        if (!TextUtils.isEmpty(activityName)) {
            MoEService.trackActivityState(moeService,
                    "EVENT_ACTION_ACTIVITY_START",
                    activityName,
                    context);
        }
        // MoEService.isReady is read as a static field each time, so its current value decides.
        if (MoEService.isReady) {
            EventManager.getInstance(context).onSessionStart(context);
            MoEService.syncGoogleAdId(moeService, context);

            String inAppReferrerData = AppUtils.getReferrer(context);
            if (!TextUtils.isEmpty(inAppReferrerData)) {
                MoEService.setUserAttribute(moeService,
                        "INSTALL_REFERRER_MOE",
                        inAppReferrerData,
                        context);
                // The referrer is cleared after sending, so each stored referrer is forwarded
                // once.
                AppUtils.clearReferrer(context);
            }

        } else {
            if (MoEService.isLoggingEnabled()) {
                Log.d(AnalyticsTracker.TAG,
                        "MoEService:callbackActivityStart--> No Need to check GAID");
            }
        }
        return null;
    }

    @Override
    public void deliver(Context context, Object result) {
        notifyCompleted(context, (Void) result);
    }

    public void notifyCompleted(Context context, Void result) {
        //Nothing to deliver here really
    }
}
