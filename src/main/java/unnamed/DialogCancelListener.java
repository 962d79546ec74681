/*
 * Dialog button handler that only cancels the dialog. Unlike dismissing, cancelling also runs any
 * cancel listener set on the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.SosAlertActivity;

// Handler for the dialog cancel button
public class DialogCancelListener implements DialogInterface.OnClickListener {

    final SosAlertActivity activity;

    public DialogCancelListener(SosAlertActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
