/*
 * A Runnable that applies one discovered Bluetooth device to the scan fragment's list, following
 * the same steps as ScanResultCallback but without taking the owner's lock. While a scan is
 * running, a device not yet in the adapter is added if its name starts with the required prefix,
 * and an open dialog is advanced by clicking its proceed view. After a scan, only the status and
 * empty views are updated, based on whether the list is empty.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;

class DeviceFoundTask implements Runnable {
    final BluetoothDevice device;
    final BleScanFragment owner;

    DeviceFoundTask(BleScanFragment bleScanFragment, BluetoothDevice bluetoothDevice) {
        owner = bleScanFragment;
        device = bluetoothDevice;
    }

    @Override
    public void run() {
        if (owner.scanning) {
            if (!owner.deviceAdapter.containsDevice(device)) {
                // getName() can be null or empty for an unnamed device. TextUtils.isEmpty covers
                // both cases before startsWith is called.
                if (!TextUtils.isEmpty(device.getName())
                        && device.getName().startsWith("SAFER")) {
                    owner.deviceAdapter.addDevice(device);
                    try {
                        // Any exception from finding or clicking the proceed view is printed and
                        // swallowed, so the device stays added.
                        if (owner.dialog != null && owner.dialog.isShowing()) {
                            owner.dialog.findViewById(R.id.proceedLayout).performClick();
                        }
                    }
                    catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            }
            // The bottom overlay appears only from the second device on. With a count of 1 it
            // keeps whatever visibility it already had.
            if (owner.deviceAdapter.getCount() > 1) {
                owner.bottomOverlay.setVisibility(View.VISIBLE);
            }
            owner.emptyText.setVisibility(View.GONE);
            return;
        }
        // After the scan has stopped, an empty list sets the device-found status text and shows
        // the empty view; otherwise the empty view is hidden.
        if (owner.deviceAdapter.isEmpty()) {
            owner.statusText.setText(R.string.device_found);
            owner.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        owner.emptyText.setVisibility(View.GONE);
    }
}
