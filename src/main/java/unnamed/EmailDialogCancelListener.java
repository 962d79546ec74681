/*
 * Cancel button of the dialog built by EmailEditClickListener: it hands the change to
 * ProfileActivity.cancelEmailChange through its parent's activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.ProfileActivity;

class EmailDialogCancelListener implements DialogInterface.OnClickListener {

    final EmailEditClickListener parent;

    EmailDialogCancelListener(final EmailEditClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ProfileActivity.cancelEmailChange(parent.activity);
    }
}
