/*
 * Logs the reply to EmailConfirmOkListener's post at debug level under the activity's tag; nothing
 * else is done with it.
 */
package unnamed;

import android.util.Log;

import com.velrolio.android.activities.ProfileActivity;

import org.json.JSONObject;

class EmailUpdateLogger implements JsonResponseCallback {

    final EmailConfirmOkListener parent;

    EmailUpdateLogger(final EmailConfirmOkListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(final JSONObject response) {
        Log.d(ProfileActivity.getTag(parent.parent.activity), response.toString());
    }
}
