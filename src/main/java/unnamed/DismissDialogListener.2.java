package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment activity;

    DismissDialogListener(HomeFragment activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
