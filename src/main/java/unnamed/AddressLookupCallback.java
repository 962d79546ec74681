/*
 * Handles the JSON reply to a place lookup started when an alert marker is tapped. When the status
 * is "OK", it builds a full-screen translucent dialog showing the result's name and formatted
 * address. It picks an icon from the marker's type and wires the directions and dismiss views to
 * two listener classes that get this callback and the dialog. Any other status shows the reply's
 * "reason", or a generic error when there is none. The progress dialog passed in by
 * AlertMarkerClickListener is dismissed at the end in every case.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.Marker;
import com.velrolio.android.customviews.TextViewRegular;

import org.json.JSONObject;

class AddressLookupCallback implements JsonResponseCallback {
    /**
     * Gives access to the activity through owner.alert, which is used for dialogs and strings here
     * and for starting the directions activity.
     */
    final AlertMarkerClickListener owner;
    final MarkerInfo target;
    /**
     * Read by DirectionsClickListener for the destination coordinates.
     */
    final Marker marker;
    final ProgressDialog progressDialog;

    AddressLookupCallback
        (AlertMarkerClickListener owner,
        MarkerInfo target, Marker marker,
        ProgressDialog progressDialog)
    {
        this.owner = owner;
        this.target = target;
        this.marker = marker;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // getString throws when "status" is missing; the catch below then swallows it, so the
            // user sees no dialog and only the progress dialog closes.
            if (response.getString("status").
                equals("OK"))
            {
                final JSONObject result = response.getJSONObject
                    ("result");
                final String placeName =
                    result.getString("formatted_address");
                final String locationName = result
                    .getString("name");
                final Dialog infoDialog =
                    new Dialog(owner.alert,
                        android.R.style.Theme_Translucent_NoTitleBar);
                infoDialog.setContentView(R.layout.dialog_event_info);
                TextViewRegular locationNameTextView = (TextViewRegular)
                    infoDialog.findViewById(R.id.text_view_location_name);
                ImageView locationImageView =
                    (ImageView) infoDialog.findViewById
                        (R.id.image_view_location_image);
                TextViewRegular placeNameTextView = (TextViewRegular)
                    infoDialog.findViewById(R.id.text_view_place_name);
                TextViewRegular directionsButton = (TextViewRegular)
                    infoDialog.findViewById(R.id.text_view_directions);
                RelativeLayout infoScreenDismissLayout =
                    (RelativeLayout) infoDialog.findViewById
                        (R.id.linear_layout_info_screen);
                locationNameTextView.setText(locationName);
                // Type 0 gets the fire icon and type 1 the police icon; any other value leaves
                // whatever image the layout defines.
                switch (target.getType()) {
                    case 0:
                        locationImageView
                            .setImageResource(R.drawable.ic_fire_large);
                        break;
                    case 1:
                        locationImageView
                            .setImageResource(R.drawable.ic_police_large);
                        break;
                    default:
                        break;
                }
                placeNameTextView.setText(placeName);
                // Both listeners receive this callback and the dialog so they can dismiss it; the
                // directions listener also reads marker through this callback.
                directionsButton.setOnClickListener
                    (new DirectionsClickListener(this, infoDialog));
                infoScreenDismissLayout.setOnClickListener
                    (new DismissClickListener(this, infoDialog));
                infoDialog.show();
            } else {
                if (response.has("reason")) {
                    final String error = response.getString("reason");
                    SaferUtils.showMessageDialog(owner.alert, error,
                        owner.alert.getString(R.string.dialog_better_luck));
                } else {
                    SaferUtils
                        .showMessageDialog(owner.alert,
                            owner.alert.getString(R.string.error_message_unprocessed_response),
                            owner.alert.getString(R.string.dialog_better_luck));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try/catch so the spinner closes after success, after an error reply and
        // after an exception alike; the null check allows a lookup started without one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
