/*
 * Posted to the main looper after a successful write to the link-loss service, it compares the
 * written bytes with the high-alert value. A match calls onError and logs enabled; any other value
 * calls onRefresh and logs disabled.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

class AntiLostWriteRunnable implements Runnable {
    final byte[] value;
    final BleGattCallback owner;

    AntiLostWriteRunnable(BleGattCallback owner, byte[] value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (Arrays.equals(this.value, LinkLossUuids.highAlert)) {
            this.owner.listener.onError();
            Log.d("GattCallbackImpl", "onCharacteristicWrite : AntiLost Enabled");
        } else {
            this.owner.listener.onRefresh();
            Log.d("GattCallbackImpl", "onCharacteristicWrite : AntiLost Disabled");
        }

    }
}
