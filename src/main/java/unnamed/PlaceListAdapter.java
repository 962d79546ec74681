/*
 * Shows a list of saved places with nickname and address, and lets the user rename one. getView
 * binds each row and attaches PlaceEditClickListener, which calls showEditDialog. The dialog's
 * show listener then installs SaveNicknameClickListener, which writes the new nickname to the
 * favorites table, reloads the list through loadRecentPlaces and notifies the adapter.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.sdk.saferwalk.Place;

import java.util.ArrayList;
import java.util.List;

public class PlaceListAdapter extends ArrayAdapter {
    /**
     * Read by getView and PlaceEditClickListener; SaveNicknameClickListener replaces it with a
     * freshly loaded list after a rename.
     */
    List places;
    Context context;
    /**
     * Set only in the constructor, so every inflated row gets the same delete-icon visibility.
     */
    private boolean showDeleteButtons;

    /**
     * Adapter to display places in a list
     */
    public PlaceListAdapter(Context context, List places, boolean showDeleteButtons) {
        super(context, R.layout.item_search_place, R.id.place_text, places);
        this.showDeleteButtons = showDeleteButtons;
        this.places = places;
        this.context = context;
    }

    /**
     * Reads the favorites table newest first and returns up to five of those rows as Place
     * objects, leaving out rows whose address is null or empty.
     */
    final ArrayList loadRecentPlaces() {
        String address;
        String nickName;
        String latitude;
        String longitude;
        Place place;
        ArrayList recentlyUsedLocations = new ArrayList();
        Cursor cursor = this.context.getContentResolver().query(SaferwalkFavoritesTable.contentUri, null, null, null, "_ID DESC");
        if (cursor.getCount() > 0) {
            // Counts rows read, not places kept, so a skipped row still uses one of the five
            // slots. With seven rows where the second has an empty address, rows one to five are
            // read and four places are returned.
            int i = 5;
            while (cursor.moveToNext() && i != 0) {
                place = new Place();
                latitude = cursor.getString(cursor.getColumnIndex("lat"));
                longitude = cursor.getString(cursor.getColumnIndex("lng"));
                address = cursor.getString(cursor.getColumnIndex("address"));
                nickName = cursor.getString(cursor.getColumnIndex("nickname"));
                place.setAddress(address);
                place.setNickname(nickName);
                place.setLatitude(latitude);
                place.setLongitude(longitude);

                if (address != null && !address.equals("")) {
                    recentlyUsedLocations.add(place);
                }
                i--;
            }
        }
        cursor.close();
        return recentlyUsedLocations;
    }

    /**
     * Builds and shows a dialog with a centered text field that holds the place's display name, so
     * the user can edit its nickname.
     */
    final void showEditDialog(final Place place) {
        final EditText input = new EditText(this.context);
        // Null button listeners still create both buttons; EditDialogShowListener swaps in the
        // real handlers once the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(this.context).setTitle("Edit the place to use it later").setView(input).setPositiveButton("SAVE", null).setNegativeButton(android.R.string.cancel, null).create();
        input.setGravity(Gravity.CENTER);
        input.setSelection(input.getText().length());
        // Only the part before the first comma goes into the field: "Home, 12 Main St" becomes
        // "Home".
        if (place.getNickname().contains(",")) {
            String[] nameTokens = place.getNickname().split(",", 2);
            String name = nameTokens[0].trim();
            input.setText(name);
        } else {
            input.setText(place.getNickname());
        }
        // Moves the cursor to the end of the text just set; the earlier call ran while the field
        // was still empty.
        input.setSelection(input.getText().length());


        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(SaferwalkFavoritesTable.contentUri, null, "_id=?", new String[]{place.getId()}, "_ID DESC");
            cursor.moveToFirst();
            String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        } catch (Exception e) {
            // Lookup failures are ignored
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        dialog.setOnShowListener(new EditDialogShowListener(this, dialog, input, place));
        dialog.show();
    }

    /**
     * Create a view to display a line in the list
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceViewHolder placeViewHolder;

        // Inflates a row and stores its views in a PlaceViewHolder tag only when no recycled view
        // is given; recycled rows reuse the tagged holder.
        if (convertView == null) {
            placeViewHolder = new PlaceViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_search_place, parent, false);

            placeViewHolder.nameView = (TextViewRegular) convertView.findViewById(R.id.tv_place_name);
            placeViewHolder.addressView = (TextViewRegular) convertView.findViewById(R.id.tv_place_address);
            placeViewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_place);

            if (this.showDeleteButtons) {
                placeViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                placeViewHolder.deleteIcon.setVisibility(View.GONE);
            }

            convertView.setTag(placeViewHolder);
        } else {
            placeViewHolder = (PlaceViewHolder) convertView.getTag();
        }
        // Attached on every bind, not only on inflate, so a recycled row opens the dialog for the
        // position it shows now.
        placeViewHolder.deleteIcon.setOnClickListener(new PlaceEditClickListener(this, position));

        Place place = (Place) this.places.get(position);
        // Follows the dialog's comma rule: the name line shows the text before the first comma,
        // and the address line shows the stored address in both cases.
        if (place.getNickname().contains(",")) {
            String[] nameTokens = place.getNickname().split(",", 2);
            String name = nameTokens[0].trim();
            placeViewHolder.nameView.setText(name);
            placeViewHolder.addressView.setText(place.getAddress());
        } else {
            placeViewHolder.nameView.setText(place.getNickname());
            placeViewHolder.addressView.setText(place.getAddress());
        }
        return convertView;
    }
}
