package unnamed;

import android.view.View;

/**
 * Closes the settings dialog, clears the field, then puts a new HelpFragment in the host's
 * fragment container.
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
        // DeviceSearchActivity has one fragment slot, R.id.container, which HelpNavigateClickListener
        // fills with the scan.
        owner.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.help_enter, 0)
                .replace(R.id.container, new HelpFragment())
                .commit();
    }
}
