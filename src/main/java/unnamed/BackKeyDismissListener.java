/*
 * Turns any key event on a dialog into a click on the given layout, so the layout's own click
 * handler decides how the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final BleScanFragment owner;

    BackKeyDismissListener(BleScanFragment bleScanFragment, RelativeLayout relativeLayout, Dialog dialog) {
        owner = bleScanFragment;
        layout = relativeLayout;
        this.dialog = dialog;
    }

    final RelativeLayout layout;
    final Dialog dialog;

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        layout.performClick();
        // A key press delivers both a down and an up event, so removing the listener after the
        // first one keeps the second from clicking the layout again. Returning true marks the
        // event as consumed.
        dialog.setOnKeyListener(null);
        return true;
    }
}
