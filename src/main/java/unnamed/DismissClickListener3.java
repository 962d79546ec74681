/*
 * Negative-button handler for the no-guardians dialog that SosButtonClickListener builds; a click
 * only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final SosButtonClickListener parent;

    DismissClickListener3(SosButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
