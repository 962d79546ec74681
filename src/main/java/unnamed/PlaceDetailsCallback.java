/*
 * Handles the place-details response for a clicked map marker, a lookup started by
 * MarkerSelectListener. It first dismisses the loading dialog. On OK it shows a translucent dialog
 * with the place name, address, type icon and distance from the user's current location, and wires
 * up a navigate button and a background tap that closes the dialog. A reason in the response is
 * shown as an alert; any other status or any exception shows an unknown-error alert. Both child
 * listeners reach the activity and the marker through this object.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.android.saferwalk.SaferWalkActivity;

import java.math.BigDecimal;

import org.json.JSONObject;

class PlaceDetailsCallback implements JsonResponseCallback{

    final MarkerSelectListener parent;
    final ProgressDialog progressDialog;
    final MarkerInfo info;
    final Marker marker;

    PlaceDetailsCallback(MarkerSelectListener parent, ProgressDialog progressDialog, MarkerInfo info, Marker marker) {
        this.parent = parent;
        this.progressDialog = progressDialog;
        this.info = info;
        this.marker = marker;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Dismissing before the status check means the loading dialog closes for every
            // response, including errors.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response.getString("status").equals("OK")) {
                String address = response.getJSONObject("result").getString("formatted_address");
                String name = response.getJSONObject("result").getString("name");

                //distance calculation
                Location locationA = new Location("");
                // Converting the double to a string and back yields the same value, so the
                // coordinate is the response value unchanged.
                locationA.setLatitude(Double.parseDouble(String.valueOf(response.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lat"))));
                locationA.setLongitude(Double.parseDouble(String.valueOf(response.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lng"))));

                Location locationB = new Location("");
                // If the current location is null, the exception is caught below and an error
                // alert appears instead of the place dialog.
                locationB.setLongitude(SaferWalkActivity.getCurrentLocation(parent.parent.activity).getLongitude());
                locationB.setLatitude(SaferWalkActivity.getCurrentLocation(parent.parent.activity).getLatitude());

                // distanceTo returns metres, and multiplying by 0.001 gives kilometres. Example:
                // 1234.567 m becomes 1.234567 km, which rounds half up at two places to 1.23 and
                // is shown as "1.23 km(s) away".
                double distance = locationA.distanceTo(locationB) * 0.001;
                double roundedDistance = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                final Dialog placeDialog = new Dialog(parent.parent.activity, android.R.style.Theme_Translucent_NoTitleBar);
                placeDialog.setContentView(R.layout.layout_dialog_place_saferwalk);

                TextViewRegular locName = (TextViewRegular) placeDialog.findViewById(R.id.locName);

                ImageView icon = (ImageView) placeDialog.findViewById(R.id.icon);

                TextViewRegular addr = (TextViewRegular) placeDialog.findViewById(R.id.address);

                TextViewRegular navigate = (TextViewRegular) placeDialog.findViewById(R.id.navigate_btn);

                TextViewRegular distAway = (TextViewRegular) placeDialog.findViewById(R.id.distance);

                RelativeLayout placeBg = (RelativeLayout) placeDialog.findViewById(R.id.place_bg);

                locName.setText(name);

                distAway.setText(String.valueOf(roundedDistance) + " km(s) away");

                // Type 0 gets the fire icon and type 1 the police icon; any other type keeps the
                // icon the layout defines.
                switch (info.getType()) {
                    case 0:

                        icon.setImageResource(R.drawable.iconfire);

                        break;

                    case 1:

                        icon.setImageResource(R.drawable.iconpolice);

                        break;

                    default:
                        break;
                }

                addr.setText(address);

                navigate.setOnClickListener(new NavigateClickListener2(this, placeDialog));
                // A tap on the dialog's background view closes it without navigating.
                placeBg.setOnClickListener(new DismissClickListener4(this, placeDialog));

                placeDialog.show();

                // The analytics event is sent only after the dialog is shown, so it is skipped
                // when building the dialog throws.
                AnalyticsAttributes attributes = new AnalyticsAttributes();
                attributes.put("DialogShowed", true);
                AnalyticsTracker.getInstance((Context) parent.parent.activity).trackEvent("safer_places_dialog", attributes.build());

            } else if (response.has("reason")) {
                String reason = response.getString("reason");
                SaferUtils.showAlert(parent.parent.activity, reason, parent.parent.activity.getString(R.string.ok));
            } else {
                SaferUtils.showAlert(parent.parent.activity, parent.parent.activity.getString(R.string.unknown_error), parent.parent.activity.getString(R.string.ok));
            }
        } catch (Exception e) {
            e.printStackTrace();
            SaferUtils.showAlert(parent.parent.activity, parent.parent.activity.getString(R.string.unknown_error), parent.parent.activity.getString(R.string.ok));
        }
    }
}
