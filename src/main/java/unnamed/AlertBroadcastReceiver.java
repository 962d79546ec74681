/*
 * Receives broadcasts for a SosAlertActivity. An instant-alert action sends the alert at once. A
 * cancel action removes notification 1515, drops queued messages and closes the activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrolio.android.activities.SosAlertActivity;

public class AlertBroadcastReceiver extends BroadcastReceiver {
    final SosAlertActivity activity;

    public AlertBroadcastReceiver(SosAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than these two match no case and are ignored.
        switch (intent.getAction()) {
            case "com.velrolio.core.services.BleService.ACTION_INSTANT_ALERT":
                SosAlertActivity.sendAlert(activity);
                break;
            case "com.velrolio.android.activities.SosAlertActivity.ACTION_CANCEL_ALERT":
                SosAlertActivity.getNotificationManager(activity).cancel(1515);
                // Removing any pending messages from being sent
                activity.removePendingMessages();
                // Closing the activity
                activity.finish();
                break;
        }
    }
}
