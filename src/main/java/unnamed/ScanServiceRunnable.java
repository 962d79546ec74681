/*
 * Wraps a ScanService so that running it calls ScanService.lighterStop on that service, for
 * posting to a Handler or executor.
 */
package unnamed;

import com.velrolio.bleconnection.services.ScanService;

public class ScanServiceRunnable implements Runnable {
    final ScanService service;

    public ScanServiceRunnable(ScanService scanService) {
        this.service = scanService;
    }

    @Override
    public void run() {
        ScanService.lighterStop(this.service);
    }
}
