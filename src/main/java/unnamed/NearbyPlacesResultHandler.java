/*
 * Turns a nearby-places JSON result into map markers while the owner's selectionActive toggle is
 * on. A new place gets a recent_icon marker and a type 1 MarkerInfo keyed by the marker in
 * placeMarkers. Its marker is also added to recentMarkers and stored in markerCache by place_id. A
 * place_id already in markerCache only has its marker made visible again, so repeated responses
 * add no duplicates.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;

class NearbyPlacesResultHandler implements JsonResponseCallback {
    private final HomeFragment owner;

    NearbyPlacesResultHandler(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("results");
            // Walks from the last result to the first; with length 3 it reads indices 2, 1 and 0.
            for (int i = jsonArray.length(); i > 0; i--) {
                JSONObject jsonObjectRef = jsonArray.getJSONObject(i - 1);
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(jsonObjectRef.getJSONObject("geometry").getJSONObject("location").getDouble("lat"), jsonObjectRef.getJSONObject("geometry").getJSONObject("location").getDouble("lng")));
                // When the toggle is off, every result is skipped and the options built above are
                // dropped.
                if (this.owner.selectionActive) {
                    if (!this.owner.markerCache.containsKey(jsonObjectRef.getString("place_id"))) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.recent_icon));
                        Marker marker = this.owner.mapController.addMarker(options);
                        MarkerInfo markerInfo = new MarkerInfo();
                        markerInfo.setType(1);
                        markerInfo.setPlaceId(jsonObjectRef.getString("place_id"));
                        this.owner.placeMarkers.put(marker, markerInfo);
                        this.owner.recentMarkers.add(marker);
                        this.owner.markerCache.put(jsonObjectRef.getString("place_id"), marker);
                    } else {
                        Marker marker = this.owner.markerCache.get(jsonObjectRef.getString("place_id"));
                        if (marker != null) {
                            marker.setVisible(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse error stops the loop; markers already added stay on the map.
            e.printStackTrace();
        }
    }
}
