/*
 * Saves the edited nickname when the dialog's positive button is tapped. A non-empty entry is
 * written to the favorites row matching the place id; the dialog then closes and the adapter's
 * list is reloaded and redrawn. An empty entry only shows a toast and leaves the dialog open.
 */
package unnamed;

import android.content.ContentValues;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

class SaveNicknameClickListener implements View.OnClickListener {
    final EditDialogShowListener dialogState;

    SaveNicknameClickListener(EditDialogShowListener dialogState) {
        this.dialogState = dialogState;
    }

    @Override
    public void onClick(View view) {
        Editable input = this.dialogState.input.getText();
        if (!input.toString().isEmpty()) {
            ContentValues values = new ContentValues();
            values.put("nickname", input.toString());
            this.dialogState.adapter.context.getContentResolver().update(SaferwalkFavoritesTable.contentUri, values, "_id=?", new String[]{this.dialogState.place.getId()});
            this.dialogState.dialog.dismiss();
            // Reloads after the update so the list shows the new nickname; the reloaded list again
            // holds at most five recent places.
            this.dialogState.adapter.places = this.dialogState.adapter.loadRecentPlaces();
            this.dialogState.adapter.notifyDataSetChanged();
            return;
        }
        Toast.makeText(this.dialogState.adapter.context, "Filed can't be empty.", Toast.LENGTH_SHORT).show();
    }
}
