/*
 * Dialog button handler for PairingActivity whose only action is to dismiss the dialog it belongs
 * to.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.PairingActivity;

public class PairingDialogDismissListener implements DialogInterface.OnClickListener {

    final PairingActivity activity;

    public PairingDialogDismissListener(final PairingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
