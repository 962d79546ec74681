/*
 * Cancel button of the confirm-email dialog: it hands the pending change to
 * ProfileActivity.cancelEmailChange, reaching the activity through three parent links.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.ProfileActivity;

class ConfirmDialogCancelListener implements DialogInterface.OnClickListener {

    final EmailChangeConfirmClickListener parent;

    ConfirmDialogCancelListener(final EmailChangeConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ProfileActivity.cancelEmailChange(parent.parent.parent.activity);
    }
}
