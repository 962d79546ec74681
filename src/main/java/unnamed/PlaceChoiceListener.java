/*
 * Dialog click handler for choosing one of the activity's places. It shows a fetching progress
 * dialog, stored on the activity so that GeocodeCallback can dismiss it, and looks up the place at
 * the index given at construction.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.velrolio.android.saferwalk.SaferWalkActivity;
import com.velrolio.sdk.saferwalk.Place;

public class PlaceChoiceListener implements DialogInterface.OnClickListener{

    final SaferWalkActivity activity;
    final int index;
    final String placeName;

    public PlaceChoiceListener(SaferWalkActivity activity, int index, String placeName) {
        this.activity = activity;
        this.index = index;
        this.placeName = placeName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens on an empty list; otherwise the index must be below the list size.
        if (SaferWalkActivity.getPlaces(activity).size() > 0) {
            SaferWalkActivity.setProgressDialog(activity, ProgressDialog.show(activity, null, activity.getString(R.string.fetching_message)));
            AddressLookup.lookupByPlaceId(activity, ((Place) SaferWalkActivity.getPlaces(activity).get(index)).getPlaceId(), new GeocodeCallback(this));
        }
    }
}
