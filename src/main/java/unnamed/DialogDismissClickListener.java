/*
 * Negative button of the edit-email dialog: it only dismisses the dialog and drops the typed
 * address.
 */
package unnamed;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final EmailDialogShowListener parent;

    DialogDismissClickListener(final EmailDialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final View view) {
        parent.dialog.dismiss();
    }
}
