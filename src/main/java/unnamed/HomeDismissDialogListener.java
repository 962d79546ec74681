package unnamed;

import android.content.DialogInterface;

/**
 * The "not now" button of HomeFragment's missing-SOS-contact prompt: only closes the dialog.
 * (From DismissDialogListener.2.java, whose name the SosSMSActivity listener already holds.)
 */
class HomeDismissDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment activity;

    HomeDismissDialogListener(HomeFragment activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
