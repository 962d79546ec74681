/*
 * Logs the reply to ConfirmDialogOkListener's post at debug level, reaching the activity's tag
 * through four parent links.
 */
package unnamed;

import android.util.Log;

import com.velrolio.android.activities.ProfileActivity;

import org.json.JSONObject;

class ResendResponseLogger implements JsonResponseCallback {

    final ConfirmDialogOkListener parent;

    ResendResponseLogger(final ConfirmDialogOkListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(final JSONObject response) {
        Log.d(ProfileActivity.getTag(parent.parent.parent.parent.activity), response.toString());
    }
}
