/*
 * Passes the distance parsed from a successful battery-level read to the listener.
 */
package unnamed;

class DistanceReadRunnable implements Runnable {
    final BleGattCallback owner;

    DistanceReadRunnable(BleGattCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.listener.onItemSelected(this.owner.distance);
    }
}
