/*
 * Handles the place-details response for a place picked through PlaceChoiceListener, reading its
 * activity and place name through parent. An OK status puts the result's formatted address in the
 * search field and shows the location on the activity. NOT_FOUND chains a second lookup by place
 * name, handled by FallbackGeocodeCallback, and any other status ends in an alert. The reason,
 * unknown-error and exception paths each dismiss the progress dialog that PlaceChoiceListener
 * stored on the activity.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.saferwalk.SaferWalkActivity;

import org.json.JSONObject;

class GeocodeCallback implements JsonResponseCallback {

    final PlaceChoiceListener parent;

    GeocodeCallback(PlaceChoiceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("status").equals("OK")) {
                double lat = response.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                double lng = response.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                String address = response.getJSONObject("result").getString("formatted_address");
                LatLng position = new LatLng(lat, lng);
                SaferWalkActivity.setSearchText(parent.activity,address);
                // The name the user picked takes precedence over the geocoded address; a null or
                // empty name falls back to the address.
                if (!TextUtils.isEmpty(parent.placeName)) {
                    parent.activity.showLocation(parent.placeName, position);
                } else {
                    parent.activity.showLocation(address, position);
                }
            } else if (response.getString("status").equals("NOT_FOUND")) {
                // The progress dialog stays up here; FallbackGeocodeCallback dismisses it if its
                // own lookup fails.
                AddressLookup.lookupFallback(parent.activity, parent.placeName, new FallbackGeocodeCallback(this));
            } else if (response.has("reason")) {
                if (SaferWalkActivity.getProgressDialog(parent.activity) != null && SaferWalkActivity.getProgressDialog(parent.activity).isShowing()) {
                    SaferWalkActivity.getProgressDialog(parent.activity).dismiss();
                }
                String reason = response.getString("reason");
                SaferUtils.showAlert(parent.activity, reason, parent.activity.getString(R.string.ok));
            } else {
                if (SaferWalkActivity.getProgressDialog(parent.activity) != null && SaferWalkActivity.getProgressDialog(parent.activity).isShowing()) {
                    SaferWalkActivity.getProgressDialog(parent.activity).dismiss();
                }
                SaferUtils.showAlert(parent.activity, parent.activity.getString(R.string.unknown_error), parent.activity.getString(R.string.ok));
            }
        } catch (Exception e) {
            if (SaferWalkActivity.getProgressDialog(parent.activity) != null && SaferWalkActivity.getProgressDialog(parent.activity).isShowing()) {
                SaferWalkActivity.getProgressDialog(parent.activity).dismiss();
            }
            e.printStackTrace();
        }
    }
}
