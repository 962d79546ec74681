/*
 * Handles the place-details response for an address picked from search. On OK it closes the
 * progress dialog and records the destination's coordinates and address on the HomeFragment. It
 * then swaps the search UI for the selected-place panel and moves the camera there at zoom 13. On
 * NOT_FOUND it starts a second lookup of the entered text, whose GeocodeRetryResponseHandler does
 * the same work and closes this handler's progress dialog. Other statuses show a snackbar.
 */
package unnamed;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.customviews.TextViewRegular;

import org.json.JSONObject;

class GeocodeResponseHandler implements JsonResponseCallback {
    /**
     * Package-visible because GeocodeRetryResponseHandler updates the fragment and closes the
     * progress dialog through this handler.
     */
    final HomeFragment owner;
    final ProgressDialog progressDialog;
    private final View rootView;

    GeocodeResponseHandler(HomeFragment owner, ProgressDialog progressDialog, View rootView) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.rootView = rootView;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("status").equals("OK")) {
                // Dismisses only when a dialog exists and is still showing.
                if (!(this.progressDialog == null || !this.progressDialog.isShowing())) {
                    this.progressDialog.dismiss();
                }
                double latitude = response.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                double longitude = response.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                // The name is discarded, but the call still throws if the key is missing, which
                // sends the whole response to the catch block.
                response.getJSONObject("result").getString("name");
                String address = response.getJSONObject("result").getString("formatted_address");
                String placeNameView = (String) ((TextViewRegular) this.rootView.findViewById(R.id.enterAddress)).getText();
                LatLng destination = new LatLng(latitude, longitude);
                this.owner.destinationChosen = true;
                this.owner.destinationLatLng = destination;
                this.owner.selectedAddress = address;
                // The text the user typed is preferred over the geocoded address
                if (TextUtils.isEmpty(placeNameView)) {
                    this.owner.selectedAddressView.setText(address);
                } else {
                    this.owner.selectedAddressView.setText(placeNameView);
                    this.owner.selectedAddress = placeNameView;
                }
                this.owner.selectedPlacePanel.setVisibility(View.VISIBLE);
                this.owner.inWalkMode = true;
                this.owner.hideSearchPanel();
                this.owner.suggestionsPanel.setVisibility(View.GONE);
                this.owner.resultsPanel.setVisibility(View.GONE);
                this.owner.cameraMovePending = true;
                this.owner.selectedPin.setVisibility(View.VISIBLE);
                this.owner.saveIcon.setVisibility(View.GONE);
                this.owner.shareIcon.setVisibility(View.GONE);
                this.owner.searchActive = true;
                this.owner.dismissPin.setVisibility(View.VISIBLE);
                // Zoom 13 matches the level at which SaferPlacesToggleClickListener starts showing
                // place markers.
                this.owner.mapController.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(this.owner.destinationLatLng).zoom(13.0f).build()));
                // Flag 0 hides the soft keyboard unconditionally.
                this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.rootView.getWindowToken(), 0);
                this.owner.clearSelections();
            } else if (response.getString("status").equals("NOT_FOUND")) {
                // Fall back to a plain geocode lookup of the entered text
                String placeName = (String) ((TextViewRegular) this.rootView.findViewById(R.id.enterAddress)).getText();
                // The progress dialog is left showing here; the retry handler dismisses it when
                // its own response arrives.
                AddressLookup.lookupGeocode(this.owner.getActivity(), placeName, new GeocodeRetryResponseHandler(this, placeName));
            } else if (response.has("reason")) {
                if (!(this.progressDialog == null || !this.progressDialog.isShowing())) {
                    this.progressDialog.dismiss();
                }
                SaferUtils.showSnackbarWithAction((BaseActivity) this.owner.getActivity(), response.getString("reason"), this.owner.getString(R.string.try_again));
            } else {
                if (!(this.progressDialog == null || !this.progressDialog.isShowing())) {
                    this.progressDialog.dismiss();
                }
                SaferUtils.showSnackbarWithAction((BaseActivity) this.owner.getActivity(), this.owner.getString(R.string.fail_load_data), this.owner.getString(R.string.try_again));
            }
        } catch (Exception e) {
            // A parse error is only logged, and a dialog still showing stays open.
            e.printStackTrace();
        }
    }
}
