/*
 * Polls the battery level every 30 seconds by broadcasting GET_BATTERY and re-posting itself on
 * the activity's handler. Polling stops once no last device is known or the profile is incomplete.
 */
package unnamed;

import android.content.Intent;

import com.velrolio.android.activities.SaferActivity;

public class BatteryPollingRunnable implements Runnable {
  final SaferActivity activity;

  public BatteryPollingRunnable(SaferActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (NotificationHelper.hasLastDevice(this.activity) && PreferenceStore.isProfileCompleted(this.activity)) {
      this.activity.sendBroadcast(new Intent("bleConnection.ConnectionService.action.GET_BATTERY"));
      SaferActivity.getHandler(this.activity).postDelayed(this, 30000L);
    }

  }
}
