/*
 * Closes the clicked dialog, then opens the scan fragment's settings dialog unless one is already
 * held in settingsDialog. The null check keeps a second one from being created.
 */
package unnamed;

import android.content.DialogInterface;

class ShowConfirmDialogListener implements DialogInterface.OnClickListener {
    final BleScanFragment owner;

    ShowConfirmDialogListener(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (owner.settingsDialog == null) {
            owner.showSettingsDialog();
        }
    }
}
