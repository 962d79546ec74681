/*
 * Handles the reply to the email-change post from EmailDialogSaveClickListener. It logs the reply
 * and closes the progress dialog if it is still showing. Only a "status" of "success" leads to an
 * empty-body PUT to the verification-link URL, whose reply goes to VerificationSentHandler.
 */
package unnamed;

import android.util.Log;

import com.velrolio.android.activities.ProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

class EmailUpdateResponseHandler implements JsonResponseCallback {

    final EmailDialogSaveClickListener parent;

    EmailUpdateResponseHandler(final EmailDialogSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(final JSONObject response) {
        Log.d(ProfileActivity.getTag(parent.parent.activity), response.toString());

        // The null check covers the case where no progress dialog was stored.
        if (ProfileActivity.getProgressDialog(parent.parent.activity) != null && ProfileActivity.getProgressDialog(parent.parent.activity).isShowing()) {
            ProfileActivity.getProgressDialog(parent.parent.activity).dismiss();
        }

        try {
            // A reply without "status", or with any other value, ends here, and the locally saved
            // email stays changed.
            if (response.has("status")) {
                if (response.getString("status").equals("success")) {
                    ApiRequests.putJson(parent.parent.activity, SdkStatus.verificationLinkUrl, new JSONObject(), new VerificationSentHandler(this));
                }
            }
        }
        catch (JSONException exception) {
            // A JSONException from getString is printed, and no verification request is sent.
            exception.printStackTrace();
        }
    }
}
