package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velrolio.camera.SaferCamera;

/**
 * The camera permission was refused before: "Permission" opens the app's system settings, where
 * the user grants it by hand.
 */
public class PermissionDialogPositiveListener implements DialogInterface.OnClickListener {

    private final SaferCamera activity;

    public PermissionDialogPositiveListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
