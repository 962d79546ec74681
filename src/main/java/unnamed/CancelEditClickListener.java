/*
 * Closes the nickname edit dialog without saving; EditDialogShowListener installs it on the
 * negative button.
 */
package unnamed;

import android.view.View;

class CancelEditClickListener implements View.OnClickListener {
    final EditDialogShowListener dialogState;

    CancelEditClickListener(EditDialogShowListener dialogState) {
        this.dialogState = dialogState;
    }

    @Override
    public void onClick(View view) {
        this.dialogState.dialog.dismiss();
    }
}
