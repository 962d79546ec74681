/*
 * Receives BLE scan results and applies each device to the scan fragment's list while holding the
 * owner's lock, using the same logic as DeviceFoundTask. During a scan, a device not yet listed
 * whose name begins with the required prefix is added, and an open dialog is advanced through its
 * proceed view. After the scan, the status and empty views are set according to whether the list
 * is empty.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;
import android.view.View;

class ScanResultCallback extends ScanCallback {
    final BleScanFragment owner;

    ScanResultCallback(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // Holding owner.lock serializes the check-then-add on deviceAdapter within this callback,
        // so two results for the same device cannot both pass containsDevice.
        synchronized (owner.lock) {
            if (owner.scanning) {
                BluetoothDevice bluetoothDevice = result.getDevice();
                // containsDevice is checked first, so a device that keeps advertising is added
                // only once.
                if (!owner.deviceAdapter.containsDevice(bluetoothDevice)) {
                    if (!TextUtils.isEmpty(bluetoothDevice.getName())
                            && bluetoothDevice.getName().startsWith("SAFER")) {
                        owner.deviceAdapter.addDevice(bluetoothDevice);
                        try {
                            if (owner.dialog != null && owner.dialog.isShowing()) {
                                // Clicking proceedLayout runs that view's click handler as if the
                                // user had tapped it, once a matching device has been added.
                                owner.dialog.findViewById(R.id.proceedLayout).performClick();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                // The overlay appears only once the list holds two or more devices.
                if (owner.deviceAdapter.getCount() > 1) {
                    owner.bottomOverlay.setVisibility(View.VISIBLE);
                }

                owner.emptyText.setVisibility(View.GONE);
                return;
            }

            if (owner.deviceAdapter.isEmpty()) {
                owner.statusText.setText(R.string.device_found);
                owner.emptyText.setVisibility(View.VISIBLE);
                return;
            }
            owner.emptyText.setVisibility(View.GONE);
        }
    }
}
