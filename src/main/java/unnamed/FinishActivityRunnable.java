/*
 * Finishes the Alert activity of the AlertStatusCallback that posted this runnable.
 */
package unnamed;

class FinishActivityRunnable implements Runnable {
    final AlertStatusCallback owner;

    FinishActivityRunnable(AlertStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.alert.finish();
    }
}
