/*
 * Confirm-button handler for the SOS prompt that closes the prompt first. If SosSMSActivity says
 * SMS should be sent, it shows a progress dialog and starts sending; otherwise it finishes the
 * activity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.velrolio.android.activities.SosSMSActivity;

public class SosConfirmListener implements DialogInterface.OnClickListener {
    final SosSMSActivity activity;

    public SosConfirmListener(SosSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (SosSMSActivity.shouldSendSms(activity)) {
            // The dialog is stored on the activity so that SosSmsResultReceiver can dismiss it
            // when a delivery report arrives.
            SosSMSActivity.setProgressDialog(activity, ProgressDialog.show(activity, null, activity.getString(R.string.verifying_location_message)));
            SosSMSActivity.sendSmsMessages(activity);
        } else {
            activity.finish();
        }
    }
}
