/*
 * Runs once the edit-email dialog is shown and replaces its positive and negative button
 * listeners, so Save can check the input without the dialog closing by itself. Its three fields
 * are the shared state that the button handlers read through parent.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.velrolio.android.activities.ProfileActivity;

public class EmailDialogShowListener implements DialogInterface.OnShowListener {

    final ProfileActivity activity;
    final AlertDialog dialog;
    final EditText emailField;

    public EmailDialogShowListener(final ProfileActivity activity, final AlertDialog dialog, final EditText emailField) {
        this.activity = activity;
        this.dialog = dialog;
        this.emailField = emailField;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        // This is done in onShow because the dialog's buttons exist only once it has been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new EmailDialogSaveClickListener(this));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissClickListener(this));
    }
}
