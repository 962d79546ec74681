/*
 * Posted when the link reports connected; on the main looper it has the service save the gatt's
 * device as connected.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

class NotifyConnectedRunnable implements Runnable {
    final BluetoothGatt gatt;
    final BleGattCallback owner;

    NotifyConnectedRunnable(BleGattCallback owner, BluetoothGatt gatt) {
        this.owner = owner;
        this.gatt = gatt;
    }

    public void run() {
        this.owner.service.saveConnectedDevice(true, this.gatt.getDevice());
    }
}
