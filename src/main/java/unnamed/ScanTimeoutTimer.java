/*
 * A countdown for the scan fragment that ignores ticks. When it finishes, it shows the animated
 * dialog and stores it in owner.dialog only if no device was found. The scan callbacks later click
 * that dialog's proceed view if a device arrives.
 */
package unnamed;

import android.os.CountDownTimer;

class ScanTimeoutTimer extends CountDownTimer {

    final BleScanFragment owner;

    ScanTimeoutTimer(BleScanFragment bleScanFragment, long millisInTotal, long countDownInterval) {
        super(millisInTotal, countDownInterval);
        owner = bleScanFragment;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        if (owner.deviceAdapter.isEmpty()) {
            owner.dialog = owner.showAnimatedDialog();
        }
    }
}
