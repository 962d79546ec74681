/*
 * Click handler for the place dialog's navigate button. It closes the dialog, opens a map
 * directions view aimed at the tapped marker's position and records a navigate analytics event.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class NavigateClickListener2 implements View.OnClickListener{

    final PlaceDetailsCallback parent;
    final Dialog placeDialog;

    NavigateClickListener2(PlaceDetailsCallback parent, Dialog placeDialog) {
        this.parent = parent;
        this.placeDialog = placeDialog;
    }

    @Override
    public void onClick(View v) {
        placeDialog.dismiss();

        try {
            // The destination is the marker's latitude and longitude joined by a comma, for
            // example 12.5,77.6.
            final Intent intent = new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + parent.marker.getPosition().latitude + "," + parent.marker.getPosition().longitude));
            parent.parent.parent.activity.startActivity(intent);

            AnalyticsAttributes attributes = new AnalyticsAttributes();
            attributes.put("NavigateClicked", true);
            AnalyticsTracker.getInstance((Context) parent.parent.parent.activity).trackEvent("safer_places_navigate", attributes.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
