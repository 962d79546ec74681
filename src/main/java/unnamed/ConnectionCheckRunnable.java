package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.velrolio.bleconnection.services.ConnectionService;

/**
 * Scheduled check of the saved connection for the service's device.
 */
public class ConnectionCheckRunnable implements Runnable {
    final BluetoothDevice device;
    final ConnectionService service;

    public ConnectionCheckRunnable(ConnectionService service, BluetoothDevice device) {
        this.service = service;
        this.device = device;
    }

    public void run() {
        Log.d("ConnectionService", "Scheduler Checking Connection");
        String mac = NotificationHelper.getCurrentMac(this.service);
        // A saved MAC with no connection restarts the connection. It shuts the scheduler
        // down and reconnects only while the adapter is enabled.
        if (!TextUtils.isEmpty(mac)) {
            if (!this.service.isConnected()) {
                ConnectionService.getScheduler(this.service).shutdown();
                this.service.onDistanceDisconnected(this.service.device.getAddress());
                if (this.service.getBluetoothAdapter().isEnabled()) {
                    // Stores the MAC again, so the scan services find the device and reconnect.
                    NotificationHelper.connectDevice(this.service, this.service.device.getAddress());
                }
            } else {
                // Still connected: marks the row for this MAC as connected and resets its retry
                // count to 0.
                ContentValues values = new ContentValues();
                values.put("mac", this.device.getAddress());
                values.put("connectionState", "connected");
                values.put("retryCount", 0);
                this.service.getContentResolver().update(BleDeviceConnectionTable.contentUri, values, "mac=?", new String[]{this.device.getAddress()});
            }
        } else if (ConnectionService.getScheduler(this.service) != null) {
            // No saved MAC means no further checking; the scheduler is shut down.
            ConnectionService.getScheduler(this.service).shutdown();
        }
    }
}
