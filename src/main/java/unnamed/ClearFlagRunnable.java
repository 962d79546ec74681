/*
 * Sets the owning fragment's exitPending flag to false each time it runs; whoever posts it decides
 * when that is.
 */
package unnamed;

class ClearFlagRunnable implements Runnable {
    private final HomeFragment owner;

    ClearFlagRunnable(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.exitPending = false;
    }
}
