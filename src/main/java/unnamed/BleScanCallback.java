/*
 * Waits for the one scanned device whose address matches the stored current MAC, then hands it to
 * ConnectionService and ends the scan. Each result is checked against
 * NotificationHelper.getCurrentMac and the scanning flag kept on ScanService. On a match it starts
 * ConnectionService with the device as an extra, stops the ScanService and clears the flag.
 */
package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.text.TextUtils;

import com.velrolio.bleconnection.services.ConnectionService;
import com.velrolio.bleconnection.services.ScanService;

public class BleScanCallback extends ScanCallback {
    final ScanService service;

    public BleScanCallback(ScanService scanService) {
        this.service = scanService;
    }

    @Override
    public synchronized void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // With no stored MAC nothing can match, so every result is ignored.
        if (!TextUtils.isEmpty(NotificationHelper.getCurrentMac(this.service))) {
            // The address comparison ignores case, so lower-case and upper-case forms of the same
            // address both match.
            if (ScanService.isScanning(this.service) &&
                    result.getDevice().getAddress().equalsIgnoreCase(NotificationHelper.getCurrentMac(this.service))) {
                this.service.startService(new Intent(this.service, ConnectionService.class).putExtra("bleConnection.ConnectionService.EXTRA_BLE", result.getDevice()));
                this.service.stopSelf();
                // The flag is cleared inside this synchronized method, so a later result for the
                // same device, delivered before the scan halts, fails the isScanning check and is
                // dropped.
                ScanService.setScanning(this.service, false);
            }
        }
    }
}
