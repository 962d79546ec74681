/*
 * Negative-button handler for the pager's delete dialog; it only dismisses the dialog, leaving the
 * current image in place.
 */
package unnamed;

import android.content.DialogInterface;

class PagerCancelListener implements DialogInterface.OnClickListener {
    final PagerDeleteClickListener holder;

    PagerCancelListener(PagerDeleteClickListener clickListener) {
        holder = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
