/*
 * Handles the fallback geocode lookup made after a place-details NOT_FOUND. It reads the first
 * entry of the results array and applies the same fragment updates as the parent handler. It
 * closes the parent's progress dialog before looking at the status, so every response that reaches
 * this handler closes it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

class GeocodeRetryResponseHandler implements JsonResponseCallback {
    /**
     * Gives access to the parent's progress dialog and, through parent.owner, the HomeFragment.
     */
    private final GeocodeResponseHandler parent;
    private final String placeName;

    GeocodeRetryResponseHandler(GeocodeResponseHandler parent, String placeName) {
        this.parent = parent;
        this.placeName = placeName;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Runs before the status check, so both successful and failed responses close the
            // spinner.
            if (!(this.parent.progressDialog == null || !this.parent.progressDialog.isShowing())) {
                this.parent.progressDialog.dismiss();
            }
            if (response.getString("status").equals("OK")) {
                // Only results[0] is used; an empty array throws a JSONException, which is logged
                // below.
                double latitude = response.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                double longitude = response.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                String address = response.getJSONArray("results").getJSONObject(0).getString("formatted_address");
                LatLng destination = new LatLng(latitude, longitude);
                this.parent.owner.destinationChosen = true;
                this.parent.owner.destinationLatLng = destination;
                this.parent.owner.selectedAddress = address;
                // The text the user typed is preferred over the geocoded address
                if (TextUtils.isEmpty(this.placeName)) {
                    this.parent.owner.selectedAddressView.setText(address);
                } else {
                    this.parent.owner.selectedAddressView.setText(this.placeName);
                    this.parent.owner.selectedAddress = this.placeName;
                }
                this.parent.owner.selectedPlacePanel.setVisibility(View.VISIBLE);
                this.parent.owner.inWalkMode = true;
                this.parent.owner.hideSearchPanel();
                this.parent.owner.suggestionsPanel.setVisibility(View.GONE);
                this.parent.owner.resultsPanel.setVisibility(View.GONE);
                this.parent.owner.cameraMovePending = true;
                this.parent.owner.selectedPin.setVisibility(View.VISIBLE);
                this.parent.owner.saveIcon.setVisibility(View.GONE);
                this.parent.owner.shareIcon.setVisibility(View.GONE);
                this.parent.owner.searchActive = true;
                this.parent.owner.dismissPin.setVisibility(View.VISIBLE);
                // Same zoom 13 as the parent handler, the level at which place markers are shown.
                this.parent.owner.mapController.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(this.parent.owner.destinationLatLng).zoom(13.0f).build()));
                this.parent.owner.inputMethodManager.hideSoftInputFromWindow(this.parent.owner.rootView.getWindowToken(), 0);
                this.parent.owner.clearSelections();
            } else if (response.has("reason")) {
                SaferUtils.showSnackbarWithAction((BaseActivity) this.parent.owner.getActivity(), response.getString("reason"), this.parent.owner.getString(R.string.try_again));
            } else {
                SaferUtils.showSnackbarWithAction((BaseActivity) this.parent.owner.getActivity(), this.parent.owner.getString(R.string.fail_load_data), this.parent.owner.getString(R.string.try_again));
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; other runtime exceptions propagate to the caller.
            e.printStackTrace();
        }
    }
}
