/*
 * Posted on a clean disconnect: it sets alerting so the periodic alert loop ends, then reports the
 * device address to the service as disconnected.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

class DisconnectedRunnable implements Runnable {
    final BluetoothGatt gatt;
    final BleGattCallback owner;

    DisconnectedRunnable(BleGattCallback owner, BluetoothGatt gatt) {
        this.owner = owner;
        this.gatt = gatt;
    }

    public void run() {
        this.owner.alerting = true;
        this.owner.service.onDistanceDisconnected(this.gatt.getDevice().getAddress());
    }
}
