/*
 * Wires the place-nickname dialog's buttons once the dialog is on screen. It holds the adapter,
 * dialog, text field and place that the save and cancel listeners read through it. AlertDialog
 * buttons can only be fetched after show, which is why this runs as a show listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.velrolio.sdk.saferwalk.Place;

class EditDialogShowListener implements DialogInterface.OnShowListener {
    final PlaceListAdapter adapter;
    final AlertDialog dialog;
    final EditText input;
    final Place place;

    EditDialogShowListener(PlaceListAdapter adapter, AlertDialog dialog, EditText input, Place place) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.input = input;
        this.place = place;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Replacing their click
        // listeners stops the dialog from closing by itself, so save can keep it open when the
        // field is empty.
        this.dialog.getButton(-1).setOnClickListener(new SaveNicknameClickListener(this));
        this.dialog.getButton(-2).setOnClickListener(new CancelEditClickListener(this));
    }
}
