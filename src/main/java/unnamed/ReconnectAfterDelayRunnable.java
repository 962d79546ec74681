/*
 * Runs 2 seconds after reconnect; startAlert sets alerting, which ends the alert loop reconnect
 * started.
 */
package unnamed;

class ReconnectAfterDelayRunnable implements Runnable {
    final BleGattCallback owner;

    ReconnectAfterDelayRunnable(BleGattCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.startAlert(this.owner.service.device);
    }
}
