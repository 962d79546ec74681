package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.PermissionScreenActivity;

public class PermissionDialogRetryListener implements DialogInterface.OnClickListener {

    final PermissionScreenActivity activity;

    public PermissionDialogRetryListener(final PermissionScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // Closes the dialog, then opens the app's settings page, where the denied permissions can
        // be granted; the screen moves on once every permission is granted.
        activity.openAppSettings();
    }
}
