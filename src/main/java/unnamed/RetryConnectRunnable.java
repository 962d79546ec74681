/*
 * Runs 4 seconds after retryConnect; startAlert ends the alert loop it started.
 */
package unnamed;

class RetryConnectRunnable implements Runnable {
    final BleGattCallback owner;

    RetryConnectRunnable(BleGattCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.startAlert(this.owner.service.device);
    }
}
