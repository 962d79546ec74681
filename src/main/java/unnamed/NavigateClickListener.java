/*
 * Handles the navigate button in the place-details dialog. It closes the dialog, opens a VIEW
 * intent to a Google Maps directions URL with the marker as destination, and logs an analytics
 * event.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class NavigateClickListener implements View.OnClickListener {
    private final DetailsResponseHandler parent;
    private final Dialog dialog;

    NavigateClickListener(DetailsResponseHandler parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        try {
            // Example: a marker at 12.5, 77.25 gives "...daddr=12.5,77.25". If no activity handles
            // the intent, the exception is logged and the analytics event is skipped.
            this.parent.markerListener.owner.owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?daddr=" + this.parent.marker.getPosition().latitude + "," + this.parent.marker.getPosition().longitude)));
            AnalyticsAttributes attrs = new AnalyticsAttributes();
            attrs.put("NavigateClicked", true);
            AnalyticsTracker.getInstance(this.parent.markerListener.owner.owner.getActivity()).trackEvent("safer_places_navigate", attrs.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
