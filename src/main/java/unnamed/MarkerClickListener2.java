/*
 * Marker-click handler installed by SaferPlacesToggleClickListener while place markers are on. It
 * finds the tapped marker's MarkerInfo, shows a loading dialog, cancels any earlier details
 * request and starts a new place-details lookup answered by DetailsResponseHandler.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener2 implements GoogleMap.OnMarkerClickListener {
    final SaferPlacesToggleClickListener owner;

    MarkerClickListener2(SaferPlacesToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MarkerInfo placeDetails = this.owner.owner.placeMarkers.get(marker);
        if (placeDetails == null) {
            // Markers not in placeMarkers get the map's default click handling.
            return false;
        }
        ProgressDialog progressDialog = new ProgressDialog(this.owner.owner.getActivity());
        progressDialog.setMessage(this.owner.owner.getString(R.string.loading));
        progressDialog.show();
        if (!(this.owner.owner.reverseGeocodeTask == null || this.owner.owner.reverseGeocodeTask.isCancelled())) {
            this.owner.owner.reverseGeocodeTask.cancel(true);
            Log.d(this.owner.owner.logTag, "netProcess cancel");
        }
        this.owner.owner.reverseGeocodeTask = AddressLookup.lookupPlaceDetails(this.owner.owner.getActivity(), placeDetails.getPlaceId(), new DetailsResponseHandler(this, placeDetails, marker, progressDialog));
        // Returning true consumes the click, so the map does not run its default marker behaviour.
        return true;
    }
}
