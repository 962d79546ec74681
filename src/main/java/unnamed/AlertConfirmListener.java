/*
 * Confirm button of the send-alert dialog: it asks Alert to send the alert, then dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.Alert;

public class AlertConfirmListener implements DialogInterface.OnClickListener {
    final Alert alert;

    public AlertConfirmListener(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Alert.requestSendAlert(alert);
        dialog.dismiss();
    }
}
