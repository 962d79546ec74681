/*
 * Info window for the user's own location marker, installed by AlertMarkerClickListener only when
 * that marker is tapped. getInfoWindow returns null, so the map keeps its default frame and asks
 * getInfoContents for the body, which inflates a layout and fills it with the Alert's current
 * message.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.velrolio.android.Alert;
import com.velrolio.android.customviews.TextViewRegular;

class AlertInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final AlertMarkerClickListener owner;

    AlertInfoWindowAdapter(AlertMarkerClickListener parent) {
        this.owner = parent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        final View infoWindowContents =
            LayoutInflater.from(owner.alert)
                .inflate(R.layout.info_window_current_location, null);

        ((TextViewRegular)
            infoWindowContents.findViewById(R.id.text_view_message))
            .setText(Alert.getMessage(owner.alert));
        return infoWindowContents;
    }
}
