/*
 * Handles the place-details JSON fetched when a place marker is tapped. On status OK it builds a
 * dialog with the place's name, address, type icon and straight-line distance from the fragment's
 * current location. It then wires the navigate and dismiss listeners, shows the dialog and logs an
 * analytics event. Other statuses show a snackbar with the server's reason or a generic failure
 * text. The progress dialog created by MarkerClickListener2 is passed in, and the HomeFragment is
 * reached through markerListener.owner.owner.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.maps.model.Marker;

import com.velrolio.android.customviews.TextViewRegular;

import java.math.BigDecimal;

import org.json.JSONObject;

class DetailsResponseHandler implements JsonResponseCallback {
    /**
     * Package-visible so NavigateClickListener can reach the fragment through
     * markerListener.owner.owner.
     */
    final MarkerClickListener2 markerListener;
    private final MarkerInfo placeInfo;
    /**
     * Read by NavigateClickListener for the destination coordinates.
     */
    final Marker marker;
    private final ProgressDialog progressDialog;

    DetailsResponseHandler(MarkerClickListener2 markerListener, MarkerInfo placeInfo, Marker marker, ProgressDialog progressDialog) {
        this.markerListener = markerListener;
        this.placeInfo = placeInfo;
        this.marker = marker;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("status").equals("OK")) {
                JSONObject jsonObjectRef = response.getJSONObject("result");
                String address = jsonObjectRef.getString("formatted_address");
                String name = jsonObjectRef.getString("name");
                Location locationA = new Location("");
                locationA.setLatitude(Double.parseDouble(String.valueOf(jsonObjectRef.getJSONObject("geometry").getJSONObject("location").getDouble("lat"))));
                locationA.setLongitude(Double.parseDouble(String.valueOf(jsonObjectRef.getJSONObject("geometry").getJSONObject("location").getDouble("lng"))));
                Location locationB = new Location("");
                // Needs the fragment's currentLocation to be set; a null there throws, the catch
                // below takes over and no dialog appears.
                locationB.setLongitude(this.markerListener.owner.owner.currentLocation.getLongitude());
                locationB.setLatitude(this.markerListener.owner.owner.currentLocation.getLatitude());
                // Distance in kilometres, rounded to two decimals
                double distanceInMile = locationA.distanceTo(locationB) * 0.001d;
                BigDecimal decimal = new BigDecimal(distanceInMile);
                // Mode 4 is BigDecimal.ROUND_HALF_UP with two decimals. For example, 876.5 m
                // becomes 0.8765 km and then 0.88, which the view below shows as "0.88 km(s)
                // away".
                decimal = decimal.setScale(2, 4);
                double distanceDouble = decimal.doubleValue();
                Dialog dialog = new Dialog(this.markerListener.owner.owner.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.safer_places_dialog);
                TextViewRegular title = (TextViewRegular) dialog.findViewById(R.id.headerRight);
                ImageView headerLeat = (ImageView) dialog.findViewById(R.id.headerLeft);
                TextViewRegular addressView = (TextViewRegular) dialog.findViewById(R.id.address);
                TextViewRegular navigate = (TextViewRegular) dialog.findViewById(R.id.navigate);
                TextViewRegular distanceDistance = (TextViewRegular) dialog.findViewById(R.id.distance);
                RelativeLayout mainLayout = (RelativeLayout) dialog.findViewById(R.id.mainLayout);
                title.setText(name);
                distanceDistance.setText(String.valueOf(distanceDouble) + " km(s) away");
                // Type 0 is set by SaferPlacesResultHandler and type 1 by
                // NearbyPlacesResultHandler; any other value keeps the layout's default header
                // image.
                switch (this.placeInfo.getType()) {
                    case 0:
                        headerLeat.setImageResource(R.mipmap.safer);
                        break;
                    case 1:
                        headerLeat.setImageResource(R.mipmap.nonsafer);
                        break;
                }
                addressView.setText(address);
                navigate.setOnClickListener(new NavigateClickListener(this, dialog));
                mainLayout.setOnClickListener(new DialogDismissListener(this, dialog));
                // The loading spinner is closed before the dialog is shown; the finally block
                // dismisses it again on every path, including exceptions.
                this.progressDialog.dismiss();
                dialog.show();
                AnalyticsAttributes attrs = new AnalyticsAttributes();
                attrs.put("DialogShowed", true);
                AnalyticsTracker.getInstance(this.markerListener.owner.owner.getActivity()).trackEvent("safer_places_dialog", attrs.build());
            } else if (response.has("reason")) {
                SaferUtils.showSnackbarWithAction((BaseActivity) this.markerListener.owner.owner.getActivity(), response.getString("reason"), this.markerListener.owner.owner.getString(R.string.try_again));
            } else {
                SaferUtils.showSnackbarWithAction((BaseActivity) this.markerListener.owner.owner.getActivity(), this.markerListener.owner.owner.getString(R.string.fail_load_data), this.markerListener.owner.owner.getString(R.string.try_again));
            }
        } catch (Exception e) {
            // Any JSON, parsing or view error is only logged; in that case the user sees neither
            // the dialog nor a snackbar.
            e.printStackTrace();
        } finally {
            this.progressDialog.dismiss();
        }
    }
}
