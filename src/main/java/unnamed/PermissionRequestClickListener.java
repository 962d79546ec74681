package unnamed;

import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.velrolio.android.activities.PermissionScreenActivity;

import java.util.ArrayList;

/**
 * On click it recomputes the pending permissions from getMissingPermissions. If any are missing,
 * it asks for them all at once. If the list is null or empty, it goes straight to the next screen.
 */
public class PermissionRequestClickListener implements View.OnClickListener {

    final PermissionScreenActivity activity;

    public PermissionRequestClickListener(final PermissionScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        PermissionScreenActivity.setPendingPermissions(activity, new ArrayList());
        PermissionScreenActivity.setPendingPermissions(activity, PermissionScreenActivity.getMissingPermissions(activity));

        if (PermissionScreenActivity.getPendingPermissions(activity) != null && PermissionScreenActivity.getPendingPermissions(activity).size() > 0) {
            // The list is copied into a String array because requestPermissions takes an array.
            final String[] buffer = new String[PermissionScreenActivity.getPendingPermissions(activity).size()];
            final String[] permissions = (String[]) PermissionScreenActivity.getPendingPermissions(activity).toArray(buffer);
            // The answer comes back to the activity's permission-result callback with request code
            // 130.
            ActivityCompat.requestPermissions(activity, permissions, 130);
        }
        else {
            PermissionScreenActivity.showNextScreen(activity);
        }
    }
}
