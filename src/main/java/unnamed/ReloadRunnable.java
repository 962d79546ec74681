/*
 * Runnable whose only work is calling the fragment's showTutorial.
 */
package unnamed;

class ReloadRunnable implements Runnable {
    final GuardianListFragment fragment;

    ReloadRunnable(GuardianListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showTutorial();
    }

}
