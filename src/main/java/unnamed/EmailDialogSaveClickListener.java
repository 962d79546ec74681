/*
 * Save button of the edit-email dialog. It sorts the typed text into three cases: same as the
 * stored address, a valid new address, or invalid. Only the valid case sends a request, changes
 * local state and closes the dialog. In the other two cases the dialog stays open so the user can
 * correct the text.
 */
package unnamed;

import android.app.ProgressDialog;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.velrolio.android.activities.ProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

class EmailDialogSaveClickListener implements View.OnClickListener {

    final EmailDialogShowListener parent;

    EmailDialogSaveClickListener(final EmailDialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final View view)  {
        final Editable emailField = parent.emailField.getText();

        if (PreferenceStore.getEmail(parent.activity).equalsIgnoreCase(String.valueOf(emailField))) {
            Toast.makeText(parent.activity, parent.activity.getString(R.string.SameEmail), Toast.LENGTH_LONG).show();
        }
        else if (ProfileActivity.isValidEmail(emailField)) {
            final JSONObject params = new JSONObject();

            try {
                params.put("name", PreferenceStore.getName(parent.activity));
                params.put("email", emailField);
                params.put("gender", PreferenceStore.getGender(parent.activity));
                params.put("photo", PreferenceStore.getImageUrl(parent.activity));
            }
            catch (JSONException exception) {
                exception.printStackTrace();
            }

            // The progress dialog is stored on the activity so that EmailUpdateResponseHandler can
            // find it and dismiss it when the reply arrives.
            ProfileActivity.setProgressDialog(parent.activity, new ProgressDialog(parent.activity));
            ProfileActivity.getProgressDialog(parent.activity).setMessage(parent.activity.getString(R.string.ChangingEmail));
            ProfileActivity.getProgressDialog(parent.activity).show();
            ApiRequests.postJson(parent.activity, "https://app.service.example/api/v0/user", params, new EmailUpdateResponseHandler(this));
            // Local state changes right after the post is queued, without waiting for the reply:
            // the email is marked unverified, stored, and shown in the profile view.
            PreferenceStore.setEmailVerified(parent.activity, false);
            PreferenceStore.setEmail(parent.activity, emailField.toString());
            ProfileActivity.getEmailView(parent.activity).setText(PreferenceStore.getEmail(parent.activity));
            // The avatar is reset and made non-clickable while the new address is still
            // unverified.
            ProfileActivity.getProfileImage(parent.activity).setImageDrawable(parent.activity.getResources().getDrawable(R.drawable.edit_account_avatar));
            ProfileActivity.getProfileImage(parent.activity).setClickable(false);
            // From now on the confirm button opens EmailChangeConfirmClickListener, which resends
            // using the address just stored.
            parent.activity.findViewById(R.id.btnConfirmEmail).setOnClickListener(new EmailChangeConfirmClickListener(this));
            // The dialog must be closed by hand, because EmailDialogShowListener replaced the
            // button's default handler, which would otherwise have closed it.
            parent.dialog.dismiss();
        }
        else {
            Toast.makeText(parent.activity, parent.activity.getString(R.string.EnterValidEmail), Toast.LENGTH_LONG).show();
        }
    }
}
