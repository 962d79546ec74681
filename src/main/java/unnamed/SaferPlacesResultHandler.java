/*
 * Turns a safer-places JSON result into map markers while selectionActive is on. A new place gets
 * a safer_icon marker and a type 0 MarkerInfo in placeMarkers. Its marker is also added to
 * savedMarkers and stored in markerCache by place_id. A place_id already cached only has its
 * marker shown again.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;

class SaferPlacesResultHandler implements JsonResponseCallback {
    private final HomeFragment owner;

    SaferPlacesResultHandler(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A response carrying a reason adds no markers and is not reported to the user.
            if (!response.has("reason")) {
                JSONArray jsonArray = response.getJSONArray("results");
                // Iterates from the last result to the first, covering every index from length - 1
                // down to 0.
                for (int i = jsonArray.length(); i > 0; i--) {
                    JSONObject jsonObjectRef = jsonArray.getJSONObject(i - 1);
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(jsonObjectRef.getJSONObject("geometry").getJSONObject("location").getDouble("lat"), jsonObjectRef.getJSONObject("geometry").getJSONObject("location").getDouble("lng")));
                    if (this.owner.selectionActive) {
                        // markerCache is shared with NearbyPlacesResultHandler, so a place already
                        // added as a nearby place keeps its type 1 marker and is only made visible
                        // here.
                        if (!this.owner.markerCache.containsKey(jsonObjectRef.getString("place_id"))) {
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.safer_icon));
                            Marker marker = this.owner.mapController.addMarker(options);
                            MarkerInfo markerInfo = new MarkerInfo();
                            markerInfo.setType(0);
                            markerInfo.setPlaceId(jsonObjectRef.getString("place_id"));
                            this.owner.placeMarkers.put(marker, markerInfo);
                            this.owner.savedMarkers.add(marker);
                            this.owner.markerCache.put(jsonObjectRef.getString("place_id"), marker);
                        } else {
                            Marker marker = this.owner.markerCache.get(jsonObjectRef.getString("place_id"));
                            if (marker != null) {
                                marker.setVisible(true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
