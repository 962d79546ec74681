/*
 * Handler for the call button of the SOS-finished dialog that dials the guardian's phone number,
 * with the same permission check as the other call listeners on Android 6.0 and later. It then
 * closes the dialog and finishes the guardian screen.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.velrolio.android.activities.SosSmsGuardian;

class CallGuardianDialogListener implements DialogInterface.OnClickListener {
    final SosFinishedReceiver receiver;

    CallGuardianDialogListener(SosFinishedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(receiver.guardian, Manifest.permission.CALL_PHONE);
            switch (permissionState) {
                case PackageManager.PERMISSION_DENIED:
                    SaferUtils.showSnackbar(receiver.guardian, receiver.guardian.getString(R.string.not_granted_call));
                    // A denied permission breaks rather than returns, so the dialog is still
                    // dismissed and the screen still finished below.
                    break;
                case PackageManager.PERMISSION_GRANTED:
                    // permission is available or granted, do actual stuff here ..
                    SosSmsGuardian.callNumber(receiver.guardian, SosSmsGuardian.getGuardian(receiver.guardian).getPhone());
                    break;
            }
        } else {
            // permission not required for this version of android
            SosSmsGuardian.callNumber(receiver.guardian, SosSmsGuardian.getGuardian(receiver.guardian).getPhone());
        }
        dialogInterface.dismiss();
        // The activity finished is the one the receiver belongs to, so the guardian SOS screen
        // closes after either outcome.
        receiver.guardian.finish();
    }
}
