package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.SosSMSActivity;

/**
 * Dialog button handler that only closes the dialog. The activity reference is kept but not used
 * here.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {
    final SosSMSActivity activity;

    public DismissDialogListener(SosSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
