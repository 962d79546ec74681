package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.velrolio.android.activities.ProfileActivity;

import org.json.JSONObject;

/**
 * Last step of the email-change chain: it logs the verification-link reply and shows the
 * ConfirmationSent toast whatever the reply says. The activity is reached through three parent
 * links.
 */
class VerificationSentHandler implements JsonResponseCallback {

    final EmailUpdateResponseHandler parent;

    VerificationSentHandler(final EmailUpdateResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(final JSONObject response) {
        Log.d(ProfileActivity.getTag(parent.parent.parent.activity), response.toString());
        Toast.makeText(parent.parent.parent.activity, parent.parent.parent.activity.getString(R.string.ConfirmationSent), Toast.LENGTH_LONG).show();
    }
}
