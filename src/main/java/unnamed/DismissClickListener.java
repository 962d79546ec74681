/*
 * Closes the place info dialog when the info-screen layout set up by AddressLookupCallback is
 * tapped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AddressLookupCallback parent;
    final Dialog dialog;

    DismissClickListener(AddressLookupCallback parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
