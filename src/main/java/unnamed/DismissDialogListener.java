package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.SosSMSActivity;

/**
 * Dialog button handler that only closes the dialog (SosSMSActivity's, and HomeFragment's "not now"
 * of its missing-SOS-contact prompt). The owner reference is kept but not used here.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {
    final SosSMSActivity activity;
    final HomeFragment home;

    public DismissDialogListener(SosSMSActivity activity) {
        this.activity = activity;
        home = null;
    }

    DismissDialogListener(HomeFragment activity) {
        this.home = activity;
        this.activity = null;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
