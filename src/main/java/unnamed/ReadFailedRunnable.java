/*
 * Reports the value 100 to the listener when a battery-level read fails.
 */
package unnamed;

class ReadFailedRunnable implements Runnable {
    final BleGattCallback owner;

    ReadFailedRunnable(BleGattCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.listener.onItemSelected(100);
    }
}
