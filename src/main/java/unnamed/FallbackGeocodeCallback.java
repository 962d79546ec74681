/*
 * Handles the response of the fallback lookup by place name that GeocodeCallback starts when a
 * place-id lookup reports NOT_FOUND. On OK it reads the first entry of the results array and puts
 * its formatted address in the activity's search text. It then shows the position under the place
 * name, or under the address when the name is empty. A reason field, or any other status,
 * dismisses the activity's progress dialog and shows an alert.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.saferwalk.SaferWalkActivity;

import org.json.JSONException;
import org.json.JSONObject;

class FallbackGeocodeCallback implements JsonResponseCallback{

    final GeocodeCallback parent;

    FallbackGeocodeCallback(GeocodeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject addr) {
        try {
            // No NOT_FOUND branch exists here, so that status falls through to the reason alert or
            // the unknown-error alert.
            if (addr.getString("status").equals("OK")) {
                double lat = addr.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                double lng = addr.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                String address = addr.getJSONArray("results").getJSONObject(0).getString("formatted_address");
                LatLng position = new LatLng(lat, lng);
                SaferWalkActivity.setSearchText(parent.parent.activity,address);
                if (!TextUtils.isEmpty(parent.parent.placeName)) {
                    parent.parent.activity.showLocation(parent.parent.placeName, position);
                } else {
                    parent.parent.activity.showLocation(address, position);
                }
            }else if (addr.has("reason")) {
                if (SaferWalkActivity.getProgressDialog(parent.parent.activity) != null && SaferWalkActivity.getProgressDialog(parent.parent.activity).isShowing()) {
                    SaferWalkActivity.getProgressDialog(parent.parent.activity).dismiss();
                }
                String reason = addr.getString("reason");
                SaferUtils.showAlert(parent.parent.activity, reason, parent.parent.activity.getString(R.string.ok));
            } else {
                if (SaferWalkActivity.getProgressDialog(parent.parent.activity) != null && SaferWalkActivity.getProgressDialog(parent.parent.activity).isShowing()) {
                    SaferWalkActivity.getProgressDialog(parent.parent.activity).dismiss();
                }
                SaferUtils.showAlert(parent.parent.activity, parent.parent.activity.getString(R.string.unknown_error), parent.parent.activity.getString(R.string.ok));
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
