/*
 * Dialog button handler for PermissionScreenActivity whose only action is to dismiss its dialog,
 * with no permission request or navigation.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.PermissionScreenActivity;

public class PermissionDialogDismissListener implements DialogInterface.OnClickListener {

    final PermissionScreenActivity activity;

    public PermissionDialogDismissListener(final PermissionScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
