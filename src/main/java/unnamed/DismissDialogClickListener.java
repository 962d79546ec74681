package unnamed;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final BleScanFragment owner;

    DismissDialogClickListener(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses; statusDialog is not nulled, unlike settingsDialog elsewhere.
        owner.statusDialog.dismiss();
    }
}
