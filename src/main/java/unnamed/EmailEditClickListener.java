/*
 * Click handler that opens a confirmation dialog showing the current email text. OK goes to
 * EmailConfirmOkListener, which resends the stored profile, and Cancel goes to
 * EmailDialogCancelListener, which cancels the change. Both hold this listener as their parent and
 * read its activity.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import com.velrolio.android.activities.ProfileActivity;
import com.velrolio.android.customviews.TextViewRegular;

public class EmailEditClickListener implements View.OnClickListener {

    /**
     * This is the activity that both dialog handlers reach through parent.activity.
     */
    final ProfileActivity activity;

    public EmailEditClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.PleaseConfirmEmail));

        final TextViewRegular confirmationEmail = new TextViewRegular(activity);
        // The text is copied from the email view at click time; later changes to the view do not
        // update the dialog.
        confirmationEmail.setText(ProfileActivity.getEmailView(activity).getText());
        confirmationEmail.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        confirmationEmail.setGravity(Gravity.CENTER);

        builder.setView(confirmationEmail);
        builder.setPositiveButton(activity.getString(R.string.ok), new EmailConfirmOkListener(this));
        builder.setNegativeButton(activity.getString(R.string.Cancel), new EmailDialogCancelListener(this));
        builder.show();
    }
}
