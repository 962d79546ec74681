/*
 * OK button of the dialog opened from the confirm-email button: it shows the ConfirmationSent
 * toast, rebuilds the profile from PreferenceStore and posts it to the user endpoint, with
 * ResendResponseLogger only logging the reply.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmDialogOkListener implements DialogInterface.OnClickListener {

    final EmailChangeConfirmClickListener parent;

    ConfirmDialogOkListener(final EmailChangeConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The toast appears before the request is sent, so it shows whatever the server later
        // answers.
        Toast.makeText(parent.parent.parent.activity, parent.parent.parent.activity.getString(R.string.ConfirmationSent), Toast.LENGTH_LONG).show();
        final JSONObject params = new JSONObject();

        // A JSONException is only printed, and the post still goes out with the keys that were
        // already put.
        try {
            params.put("name", PreferenceStore.getName(parent.parent.parent.activity));
            // The stored email is already the new address, because EmailDialogSaveClickListener
            // saved it before installing the confirm button.
            params.put("email", PreferenceStore.getEmail(parent.parent.parent.activity));
            params.put("gender", PreferenceStore.getGender(parent.parent.parent.activity));
            params.put("photo", PreferenceStore.getImageUrl(parent.parent.parent.activity));
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }

        ApiRequests.postJson(parent.parent.parent.activity, "https://app.service.example/api/v0/user", params, new ResendResponseLogger(this));
    }
}
