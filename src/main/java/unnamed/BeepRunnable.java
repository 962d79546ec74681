package unnamed;

import android.util.Log;

import com.velrolio.bleconnection.services.ConnectionService;

/**
 * Repeating beep task, scheduled 10 seconds apart from the call listener.
 */
class BeepRunnable implements Runnable {
    final BleBroadcastReceiver owner;

    BeepRunnable(BleBroadcastReceiver owner) {
        this.owner = owner;
    }

    public void run() {
        // The first branch stops the beep and the second starts it again. Only while beeping is
        // still set does the task run again 10 seconds later.
        if (NotificationHelper.isCurrentDeviceConnected(this.owner.service) && !this.owner.beeping) {
            Log.d("BleReceiver", "beep stops");
            ConnectionService.stopDeviceAlert(this.owner.service);
        } else {
            Log.d("BleReceiver", "beep starts again");
            ConnectionService.startDeviceAlert(this.owner.service);
            if (this.owner.beeping) {
                this.owner.handler.postDelayed(this, 10000L);
            }
        }

    }
}
