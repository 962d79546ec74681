/*
 * OK button of the dialog built by EmailEditClickListener: it shows the ConfirmationSent toast,
 * builds the profile JSON from PreferenceStore and posts it to the user endpoint.
 * EmailUpdateLogger only logs the reply.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class EmailConfirmOkListener implements DialogInterface.OnClickListener {

    final EmailEditClickListener parent;

    EmailConfirmOkListener(final EmailEditClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The toast is shown before the request goes out, whatever the result turns out to be.
        Toast.makeText(parent.activity, parent.activity.getString(R.string.ConfirmationSent), Toast.LENGTH_LONG).show();
        final JSONObject params = new JSONObject();

        // On a JSONException the stack trace is printed and the post is still sent with the keys
        // that were already put.
        try {
            params.put("name", PreferenceStore.getName(parent.activity));
            params.put("email", PreferenceStore.getEmail(parent.activity));
            params.put("gender", PreferenceStore.getGender(parent.activity));
            params.put("photo", PreferenceStore.getImageUrl(parent.activity));
        }
        catch (JSONException exception) {
            exception.printStackTrace();
        }

        ApiRequests.postJson(parent.activity, "https://app.service.example/api/v0/user", params, new EmailUpdateLogger(this));
    }
}
