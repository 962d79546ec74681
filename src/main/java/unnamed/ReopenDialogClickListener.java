package unnamed;

import android.view.View;

/**
 * Closes the settings dialog, clears the field, then passes a new HelpFragment with R.id.frame.
 */
class ReopenDialogClickListener implements View.OnClickListener {
    final BleScanFragment owner;

    ReopenDialogClickListener(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onClick(View view) {
        // settingsDialog is nulled after dismissing so ShowConfirmDialogListener's null check can
        // open a new one.
        owner.settingsDialog.dismiss();
        owner.settingsDialog = null;
        owner.j().f().a()
                .a(2130968614, 0)
                .b(R.id.frame, new HelpFragment())
                .a();
    }
}
