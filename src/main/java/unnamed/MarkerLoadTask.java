/*
 * Loads the stored locations of one walk off the main thread and draws them as circle markers on
 * the activity's map. doInBackground queries the location table for rows whose saferwalk_id equals
 * the walk id and turns each lat/lng pair into MarkerOptions. onPostExecute then adds every option
 * to the map on the UI thread. No rows yields null rather than an empty list, and addMarkers
 * treats both cases the same.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import android.database.Cursor;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrolio.android.saferwalk.SaferWalkActivity;

import java.util.ArrayList;

public class MarkerLoadTask extends AsyncTask<Void, Void, ArrayList> {

    final SaferWalkActivity activity;
    private final String walkId;

    public MarkerLoadTask(SaferWalkActivity activity, String walkId) {
        this.activity = activity;
        this.walkId = walkId;
    }

    protected ArrayList loadMarkers(Void... voidarr) {
        ArrayList<MarkerOptions> options = null;
        options = new ArrayList<>();
        Cursor locationCursor = null;

        // Rows come back in ascending _id order, so markers are added to the map in that order.
        locationCursor = activity.getContentResolver().query(SaferwalkLocationTable.contentUri, null, "saferwalk_id=?",
                new String[]{walkId}, "_id ASC");
        try {
        if (locationCursor.getCount() > 0) {
            while (locationCursor.moveToNext()) {
                // lat and lng are read as strings and parsed, so a non-numeric value throws
                // NumberFormatException.
                String lat = locationCursor.getString(locationCursor.getColumnIndex("lat"));
                String lng = locationCursor.getString(locationCursor.getColumnIndex("lng"));
                options.add(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.bg_circle))
                );
            }
        } else {
            options = null;
        }
        } finally {
            // The finally block closes the cursor even when parsing throws.
            locationCursor.close();
        }
        return options;
    }

    protected void addMarkers(ArrayList options) {
        super.onPostExecute(options);
        if (options != null && options.size()>0 ){
            final MarkerOptions lastMarker = (MarkerOptions) options.get(options.size()-1);
            for(MarkerOptions markerOptions:(ArrayList<MarkerOptions>)options){
                SaferWalkActivity.getMap(activity).addMarker(markerOptions);
            }
        }

    }

    @Override
    protected ArrayList doInBackground(Void... voidarr) {
        return loadMarkers(voidarr);

    }


    @Override
    protected void onPostExecute(ArrayList options) {

        addMarkers(options);
    }
}
