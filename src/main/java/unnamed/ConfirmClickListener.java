/*
 * Dialog confirm handler that dismisses the dialog and then starts the alert through triggerAlert
 * on the owning SosAlertActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.SosAlertActivity;

// Handler for the dialog's confirm button
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    final SosAlertActivity activity;

    public ConfirmClickListener(SosAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.triggerAlert();
    }
}
