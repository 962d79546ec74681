/*
 * Runs 2 seconds after screen on and clears screenOff, so the screen-off-only alert paths stop
 * acting.
 */
package unnamed;

class ScreenOnResetRunnable implements Runnable {
    final BleBroadcastReceiver owner;

    ScreenOnResetRunnable(BleBroadcastReceiver owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.screenOff = false;
    }
}
