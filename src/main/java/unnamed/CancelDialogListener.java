/*
 * Negative-button handler for the grid's delete confirmation; it only dismisses the dialog, so the
 * selection and its action mode stay open.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final GridMultiChoiceListener outer;

    CancelDialogListener(GridMultiChoiceListener listener) {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
