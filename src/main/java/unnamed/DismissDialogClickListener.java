/*
 * Dismisses a dialog on click for one of two owners. The constructor used decides which field is
 * set. onClick closes ConnectionStateFragment's dialog when that owner was given, and otherwise
 * the scan fragment's statusDialog.
 */
package unnamed;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final BleScanFragment owner;
    final ConnectionStateFragment fragment;

    DismissDialogClickListener(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
        fragment = null;
    }

    DismissDialogClickListener(ConnectionStateFragment connectionStateFragment) {
        this.fragment = connectionStateFragment;
        owner = null;
    }

    @Override
    public void onClick(View view) {
        if (fragment != null) {
            this.fragment.dialog.dismiss();
            return;
        }
        owner.statusDialog.dismiss();
    }
}
