/*
 * Click handler that EmailDialogSaveClickListener installs on the confirm-email button after a new
 * address is saved. It shows a dialog with the address centred in the primary colour. Its OK and
 * Cancel handlers get this listener as their parent and climb parent.parent.parent to the
 * activity.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import com.velrolio.android.activities.ProfileActivity;
import com.velrolio.android.customviews.TextViewRegular;

class EmailChangeConfirmClickListener implements View.OnClickListener {

    final EmailDialogSaveClickListener parent;

    EmailChangeConfirmClickListener(final EmailDialogSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final View view) {
        // parent.parent.activity goes from the save listener to the show listener and then to the
        // ProfileActivity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(parent.parent.activity);
        builder.setTitle(parent.parent.activity.getString(R.string.PleaseConfirmEmail));

        final TextViewRegular confirmationEmail = new TextViewRegular(parent.parent.activity);
        // The text is copied from the profile email view when the button is clicked, so it shows
        // the address the save handler wrote there.
        confirmationEmail.setText(ProfileActivity.getEmailView(parent.parent.activity).getText());
        confirmationEmail.setTextColor(parent.parent.activity.getResources().getColor(R.color.colorPrimary));
        confirmationEmail.setGravity(Gravity.CENTER);

        builder.setView(confirmationEmail);
        builder.setPositiveButton(parent.parent.activity.getString(R.string.ok), new ConfirmDialogOkListener(this));
        builder.setNegativeButton(parent.parent.activity.getString(R.string.Cancel), new ConfirmDialogCancelListener(this));
        builder.show();
    }
}
