package unnamed;

import android.content.Context;

import com.velrolio.bleconnection.services.ConnectionService;

/**
 * Stops the device's alert for the given context when run.
 */
public final class StopAlertRunnable implements Runnable {
    final Context context;

    public StopAlertRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        ConnectionService.stopDeviceAlert(this.context);
    }
}
