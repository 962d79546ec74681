package unnamed;

import android.content.DialogInterface;

import com.velrolio.camera.SaferCamera;

/**
 * Without the camera permission the camera screen cannot work: "Cancel" leaves it.
 */
public class PermissionDialogNegativeListener implements DialogInterface.OnClickListener {

    private final SaferCamera activity;

    public PermissionDialogNegativeListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
