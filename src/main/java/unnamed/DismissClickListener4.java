/*
 * Click listener that dismisses the dialog passed at construction. PlaceDetailsCallback attaches
 * it to the place dialog's background, so a tap there closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissClickListener4 implements View.OnClickListener{

    final PlaceDetailsCallback parent;
    final Dialog placeDialog;

    DismissClickListener4(PlaceDetailsCallback parent, Dialog placeDialog) {
        this.parent = parent;
        this.placeDialog = placeDialog;
    }

    @Override
    public void onClick(View v) {
        placeDialog.dismiss();
    }
}
