/*
 * Runs on the main looper and turns a command string decoded from the serial characteristic into
 * one listener callback. The strings "1", "2", "3" and "-1" each map to one call, and any other
 * string is ignored.
 */
package unnamed;

class AlertCommandRunnable implements Runnable {
    final StringBuilder message;
    final BleGattCallback owner;

    AlertCommandRunnable(BleGattCallback owner, StringBuilder message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        switch (this.message.toString()) {
            case "1":
                this.owner.listener.onScanStarted();
                break;
            case "2":
                this.owner.listener.onScanFinished();
                break;
            case "3":
                this.owner.listener.onConnected();
                break;
            case "-1":
                this.owner.listener.onDisconnected();
        }

    }
}
