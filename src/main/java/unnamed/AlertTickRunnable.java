package unnamed;

import com.velrolio.android.activities.SosAlertActivity;

// Advances the countdown, reschedules itself and sends the alert once the countdown reaches -1
public class AlertTickRunnable implements Runnable {

    /**
     * The activity whose countdown this runnable drives and whose alert it sends.
     */
    final SosAlertActivity activity;

    public AlertTickRunnable(SosAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tickCountdown();
        SosAlertActivity.getCountdownHandler(activity).postDelayed(activity.tickTask, SosAlertActivity.getCountdownInterval(activity));
        // The next tick is posted before this check, so the tick that sends the alert has already
        // queued another one.
        if (activity.countdown == -1) {
            SosAlertActivity.sendAlert(activity);
        }
    }
}
