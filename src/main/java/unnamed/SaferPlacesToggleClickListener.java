/*
 * Toggles the safer-places layer. Turning it off hides every saved and recent marker, removes the
 * marker-click listener, resets the share icon and reloads recent places. Turning it on logs an
 * analytics event and swaps the icon. At zoom 13 or closer it also shows the cached markers and
 * fetches nearby places. It then hides suggestions and installs MarkerClickListener2 so that taps
 * open place details.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;
import android.support.v4.content.ContextCompat;

import android.view.View;

class SaferPlacesToggleClickListener implements View.OnClickListener {
    final HomeFragment owner;

    SaferPlacesToggleClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.selectionActive) {
            // Cleared first so result handlers arriving later, which check this flag, add no
            // markers.
            this.owner.selectionActive = false;
            // Markers are hidden rather than removed, so placeMarkers and markerCache stay valid
            // and later results can simply show them again.
            int i = this.owner.savedMarkers.size();
            while (i > 0) {
                this.owner.savedMarkers.get(i - 1).setVisible(false);
                i--;
            }
            i = this.owner.recentMarkers.size();
            while (i > 0) {
                this.owner.recentMarkers.get(i - 1).setVisible(false);
                i--;
            }
            this.owner.mapController.setOnMarkerClickListener(null);
            this.owner.shareIcon.setImageDrawable(ContextCompat.getDrawable(this.owner.getActivity(), R.mipmap.share_navigation_icon));
            this.owner.loadRecentPlaces();
        } else {
            AnalyticsAttributes attrs = new AnalyticsAttributes();
            attrs.put("SaferPlacesShown", true);
            AnalyticsTracker.getInstance(this.owner.getActivity()).trackEvent("saferv3_safer_places_shown", attrs.build());
            // Set before loadNearbyPlaces because the result handlers accept markers only while
            // this flag is true.
            this.owner.selectionActive = true;
            this.owner.shareIcon.setImageDrawable(ContextCompat.getDrawable(this.owner.getActivity(), R.mipmap.share_icon));
            // Markers are only shown when zoomed in far enough
            if (this.owner.currentZoom >= 13.0f) {
                int i = this.owner.savedMarkers.size();
                while (i > 0) {
                    this.owner.savedMarkers.get(i - 1).setVisible(true);
                    i--;
                }
                i = this.owner.recentMarkers.size();
                while (i > 0) {
                    this.owner.recentMarkers.get(i - 1).setVisible(true);
                    i--;
                }
                // This call sits inside the zoom check, so at zoom 12.9 nothing is fetched or
                // shown, although the flag and click listener are still set.
                this.owner.loadNearbyPlaces();
            }
            this.owner.suggestionsPanel.setVisibility(View.GONE);
            this.owner.mapController.setOnMarkerClickListener(new MarkerClickListener2(this));
        }
    }
}
