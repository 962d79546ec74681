/*
 * Records an activity stop through MoEService.trackActivityState and, when
 * AnalyticsTracker.activityCount reads zero, runs the interaction sync task, cancels the scheduled
 * data sync and resets the service state. execute casts its argument to String before processing,
 * and deliver hands the null result to an empty notifyCompleted.
 */
package unnamed;

import android.content.Context;

import com.moe.pushlibrary.internal.MoEService;

public class ActivityStopCallback implements MoeCallback {

    final MoEService moeService;

    public ActivityStopCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    @Override
    public Object execute(Context context, Object activityName) {
        // A non-String argument throws ClassCastException here.
        return processActivityStop(context, (String) activityName);
    }

    public Void processActivityStop(Context context, String activityName) {
        MoEService.trackActivityState(moeService,
                "EVENT_ACTION_ACTIVITY_STOP",
                activityName,
                context);
        // activityCount is a static field read after the stop is tracked, so its value at this
        // moment decides; the cleanup runs only at exactly zero.
        if (AnalyticsTracker.activityCount == 0) {
            moeService.interactionSyncTask.execute(context, null);
            MoEController.cancelDataSync(context);
            MoEService.resetState(moeService);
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
