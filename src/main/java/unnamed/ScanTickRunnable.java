/*
 * Runs one tick of the scan animation: it pulses the next ring, then reposts itself after 500 ms
 * as long as the fragment's handler is non-null, so stopAnimationLoop ends the loop by clearing
 * the handler.
 */
package unnamed;

class ScanTickRunnable implements Runnable {
    final BleScanFragment fragment;

    ScanTickRunnable(BleScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.animateNextRing();
        if (fragment.handler != null) {
            fragment.handler.postDelayed(fragment.animationTicker, 500);
        }
    }
}
