/*
 * Opens the nickname edit dialog for the place at the row position that was captured when getView
 * bound the delete icon.
 */
package unnamed;

import android.view.View;

import com.velrolio.sdk.saferwalk.Place;

class PlaceEditClickListener implements View.OnClickListener {
    final PlaceListAdapter adapter;
    final int position;

    PlaceEditClickListener(PlaceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showEditDialog((Place) this.adapter.places.get(this.position));
    }
}
