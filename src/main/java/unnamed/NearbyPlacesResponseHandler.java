/*
 * Turns a places search reply into hospital markers on the map. For each result it reads the
 * position and place_id. A new place gets a hospital marker, registered in the marker-info map
 * (type 0), the hospital list and the place-id map. A place already in the place-id map has its
 * existing marker shown again. Nothing is added when places are disabled or the reply carries a
 * reason.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrolio.android.saferwalk.SaferWalkActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyPlacesResponseHandler
  implements JsonResponseCallback
{
  final SaferWalkActivity activity;
  
  public NearbyPlacesResponseHandler(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResponse(JSONObject response) {
    try
    {
      // A reply with a reason key is skipped without any message.
      if (!response.has("reason"))
      {
        JSONArray results = response.getJSONArray("results");
        int i = results.length();
        // Results are taken from last to first. A parse error stops the loop, and markers already
        // added stay on the map.
        while (i > 0)
        {
          JSONObject place = results.getJSONObject(i - 1);
          MarkerOptions markerOptions = new MarkerOptions();
          LatLng latLng = new LatLng(place.getJSONObject("geometry").getJSONObject("location").getDouble("lat"), place.getJSONObject("geometry").getJSONObject("location").getDouble("lng"));
          markerOptions.position(latLng);
          if (SaferWalkActivity.isPlacesEnabled(this.activity)) {
            // The place-id map is shared with the police handler, so a place_id already shown as a
            // police marker is not added again as a hospital.
            if (!SaferWalkActivity.getPlaceIdMap(this.activity).containsKey(place.getString("place_id")))
            {
              markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hospital));
              Marker marker = SaferWalkActivity.getMap(this.activity).addMarker(markerOptions);
              MarkerInfo markerInfo = new MarkerInfo();
              markerInfo.setType(0);
              markerInfo.setPlaceId(place.getString("place_id"));
              SaferWalkActivity.getMarkerInfoMap(this.activity).put(marker, markerInfo);
              SaferWalkActivity.getHospitalMarkers(this.activity).add(marker);
              SaferWalkActivity.getPlaceIdMap(this.activity).put(place.getString("place_id"), marker);
            }
            else
            {
              // An already-known place makes its existing marker visible again.
              Marker marker = (Marker)SaferWalkActivity.getPlaceIdMap(this.activity).get(place.getString("place_id"));
              if (marker != null) {
                marker.setVisible(true);
              }
            }
          }
          i -= 1;
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
