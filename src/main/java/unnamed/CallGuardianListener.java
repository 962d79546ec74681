/*
 * Click handler that phones the guardian stored on the SosSmsGuardian screen. On Android 6.0 and
 * later it first checks the CALL_PHONE permission and shows a snackbar instead of calling when it
 * is denied. Older versions call directly because the permission was granted at install time.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.support.v4.content.ContextCompat;

import com.velrolio.android.activities.SosSmsGuardian;

public class CallGuardianListener implements View.OnClickListener {

    final SosSmsGuardian guardian;

    public CallGuardianListener(SosSmsGuardian guardian) {
        this.guardian = guardian;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(guardian, Manifest.permission.CALL_PHONE);
            switch (permissionState) {
                case PackageManager.PERMISSION_DENIED:
                    SaferUtils.showSnackbar(guardian, guardian.getString(R.string.not_granted_call));
                    return;
                case PackageManager.PERMISSION_GRANTED:
                    // permission is available or granted, do actual stuff here ..
                    SosSmsGuardian.callNumber(guardian, SosSmsGuardian.getGuardian(guardian).getPhone());
                    break;
            }
        } else {
            // permission not required for this version of android
            SosSmsGuardian.callNumber(guardian, SosSmsGuardian.getGuardian(guardian).getPhone());
        }
    }
}
