/*
 * Forwards a click to the scan fragment's onScanButtonClick, so this view repeats whatever the
 * scan button handler does.
 */
package unnamed;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final BleScanFragment owner;

    RetryClickListener2(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onClick(View view) {
        owner.onScanButtonClick();
    }
}
