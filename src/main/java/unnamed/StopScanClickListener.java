/*
 * A click on its view calls the scan fragment's showInfoDialog, which decides what is shown.
 */
package unnamed;

import android.view.View;

class StopScanClickListener implements View.OnClickListener {
    final BleScanFragment owner;

    StopScanClickListener(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onClick(View view) {
        owner.showInfoDialog();
    }
}
