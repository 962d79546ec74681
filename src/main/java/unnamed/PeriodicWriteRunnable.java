/*
 * Runs the strong-alert loop started by BleGattCallback.connect. Each run writes the strong level
 * to the Immediate Alert characteristic and reposts itself on the same handler. A run that finds
 * the service not connected or alerting set does not repost, which ends the loop for good. A
 * missing stored gatt skips the write but keeps the loop alive.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

class PeriodicWriteRunnable implements Runnable {
    final BluetoothDevice device;
    final Handler handler;
    final BleGattCallback owner;

    PeriodicWriteRunnable(BleGattCallback owner, BluetoothDevice device, Handler handler) {
        this.owner = owner;
        this.device = device;
        this.handler = handler;
    }

    public void run() {
        // Rewrites the alert level every 11 seconds while connected and until the alert is stopped
        if (this.owner.service.isConnected() && !this.owner.alerting) {
            if (!this.owner.gatts.isEmpty()) {
                BluetoothGatt gatt = (BluetoothGatt) this.owner.gatts.get(this.device.getAddress());
                if (gatt != null) {
                    BluetoothGattCharacteristic alertLevelChar = gatt.getService(ImmediateAlertUuids.immediateAlertService).getCharacteristic(ImmediateAlertUuids.alertLevelCharacteristic);
                    alertLevelChar.setValue(ImmediateAlertUuids.strongAlert);
                    gatt.writeCharacteristic(alertLevelChar);
                }
            }

            this.handler.postDelayed(this, 11000L);
        }

    }
}
