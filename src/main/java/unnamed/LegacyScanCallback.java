/*
 * Does the same matching as BleScanCallback through BluetoothAdapter.LeScanCallback. When a
 * scanned device's address equals the stored current MAC, ignoring case, and ScanService still
 * reports scanning, it starts ConnectionService with the device, clears the flag and stops the
 * scan service.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;

import com.velrolio.bleconnection.services.ConnectionService;
import com.velrolio.bleconnection.services.ScanService;

public class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
    final ScanService service;

    public LegacyScanCallback(ScanService scanService) {
        this.service = scanService;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Locks on the object from ScanService.getLock, so the check and the flag change happen
        // together; BleScanCallback locks on its own instance instead.
        synchronized (ScanService.getLock(this.service)) {
            if (!TextUtils.isEmpty(NotificationHelper.getCurrentMac(this.service))) {
                if (ScanService.isScanning(this.service) && device.getAddress().equalsIgnoreCase(NotificationHelper.getCurrentMac(this.service))) {
                    this.service.startService(new Intent(this.service, ConnectionService.class).putExtra("bleConnection.ConnectionService.EXTRA_BLE", device));
                    // Here the flag is cleared before stopSelf, the reverse of BleScanCallback's
                    // order.
                    ScanService.setScanning(this.service, false);
                    this.service.stopSelf();
                }
            }
        }
    }
}
