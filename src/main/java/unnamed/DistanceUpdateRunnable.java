/*
 * Passes the distance parsed from a battery-level notification to the listener.
 */
package unnamed;

class DistanceUpdateRunnable implements Runnable {
    final BleGattCallback owner;

    DistanceUpdateRunnable(BleGattCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.listener.onItemSelected(this.owner.distance);
    }
}
