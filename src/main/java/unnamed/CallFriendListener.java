/*
 * Click handler for a friend row's call button that dials the friend's phone number through
 * SosSMSActivity. On Android 6.0 and later it first checks the CALL_PHONE runtime permission and
 * shows a snackbar instead of calling when the permission is denied. Older versions call directly.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.support.v4.content.ContextCompat;

import com.velrolio.android.activities.SosSMSActivity;
import com.velrolio.core.projections.Friend;

class CallFriendListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    final Friend friend;

    CallFriendListener(FriendListAdapter adapter, Friend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        Log.d("SosSMSActivity", "onCall");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkSelfPermission only reads the current state and nothing here asks the user, so
            // while the permission is denied each tap just shows the snackbar.
            int permissionState = ContextCompat.checkSelfPermission(adapter.activity, Manifest.permission.CALL_PHONE);
            switch (permissionState) {
                case PackageManager.PERMISSION_DENIED:
                    SaferUtils.showSnackbar(adapter.activity, adapter.activity.getString(R.string.not_granted_call));
                    return;
                case PackageManager.PERMISSION_GRANTED:
                    // permission is available or granted, do actual stuff here ..
                    SosSMSActivity.callNumber(adapter.activity, friend.getPhone());
                    break;
            }
        } else {
            // permission not required for this version of android
            SosSMSActivity.callNumber(adapter.activity, friend.getPhone());
        }
    }
}
