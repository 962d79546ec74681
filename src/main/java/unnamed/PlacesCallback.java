package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrolio.android.Alert;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Police stations near the alert (type 1 markers): one marker per place_id, kept in the alert's marker map (by place_id), its marker info
 * map (for the place dialog) and the list the emergency button shows and hides. SaferPlacesCallback does the same for type 0 markers.
 */
public class PlacesCallback implements JsonResponseCallback {
    final Alert alert;
    private final int icon, type;

    public PlacesCallback(Alert alert) {
        this(alert, R.mipmap.recent_icon, 1);
    }

    protected PlacesCallback(Alert alert, int icon, int type) {
        this.alert = alert;
        this.icon = icon;
        this.type = type;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray results = response.getJSONArray("results");
            for (int i = results.length(); i > 0; i--) {
                JSONObject place = results.getJSONObject(i - 1);
                String placeId = place.getString("place_id");
                // Results that arrive after the places were switched off are ignored.
                if (alert.map == null || !Alert.isAlertActive(alert)) {
                    return;
                }
                Marker marker = (Marker) Alert.getMarkerMap(alert).get(placeId);
                if (marker != null) {
                    marker.setVisible(true);
                    continue;
                }
                JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                marker = alert.map.addMarker(new MarkerOptions()
                        .position(new LatLng(location.getDouble("lat"), location.getDouble("lng")))
                        .icon(BitmapDescriptorFactory.fromResource(icon)));
                MarkerInfo markerInfo = new MarkerInfo();
                markerInfo.setType(type);
                markerInfo.setPlaceId(placeId);
                Alert.getAlertsByMarker(alert).put(marker, markerInfo);
                (type == 1 ? Alert.getPendingList(alert) : Alert.getDoneList(alert)).add(marker);
                Alert.getMarkerMap(alert).put(placeId, marker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
