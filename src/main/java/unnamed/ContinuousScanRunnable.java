/*
 * Scheduled repeatedly by ReconnectService's executor. Each run starts a scan while the saved
 * device is not connected. Once it is connected, the run shuts the executor down, sets it to null
 * and stops the service, so scanning ends at the first run that sees a connection.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.velrolio.bleconnection.services.ReconnectService;
import com.velrolio.bleconnection.services.ScanService;

public class ContinuousScanRunnable implements Runnable {
    final Context context;
    final ReconnectService service;

    public ContinuousScanRunnable(ReconnectService service, Context context) {
        this.service = service;
        this.context = context;
    }

    public void run() {
        Log.d("ReconnectService", "ScheduledExecutorService Continuous Scanning");
        System.gc();
        if (!NotificationHelper.isCurrentDeviceConnected(this.service)) {
            ScanService.start(this.context);
        } else {
            if (ReconnectService.getExecutor(this.service) != null) {
                ReconnectService.getExecutor(this.service).shutdown();
                ReconnectService.setExecutor(this.service, null);
            }

            this.service.stopSelf();
        }
    }
}
