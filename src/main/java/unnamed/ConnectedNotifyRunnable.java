/*
 * Posted after a successful service discovery; on the main looper it passes the gatt's device to
 * the listener's onDeviceFound.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

class ConnectedNotifyRunnable implements Runnable {
    final BluetoothGatt gatt;
    final BleGattCallback owner;

    ConnectedNotifyRunnable(BleGattCallback owner, BluetoothGatt gatt) {
        this.owner = owner;
        this.gatt = gatt;
    }

    public void run() {
        this.owner.listener.onDeviceFound(this.gatt.getDevice());
    }
}
