/*
 * Turns a places search reply into police markers, with marker-info type 1. For each result it
 * reads the position and place_id. A new place gets a police marker registered in the marker-info
 * map, the police list and the shared place-id map. A known place has its marker made visible
 * again. Nothing is added while places are disabled.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrolio.android.saferwalk.SaferWalkActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesResponseHandler
  implements JsonResponseCallback
{
  final SaferWalkActivity activity;
  
  public PlacesResponseHandler(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResponse(JSONObject response)
  {
    try
    {
      // There is no reason check here. A reply without results throws at getJSONArray, and the
      // exception is only logged.
      JSONArray results = response.getJSONArray("results");
      int i = results.length();
      // Iterates from the last result to the first. The LatLng is built even when places are
      // disabled and is then dropped.
      while (i > 0)
      {
        JSONObject place = results.getJSONObject(i - 1);
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(place.getJSONObject("geometry").getJSONObject("location").getDouble("lat"), place.getJSONObject("geometry").getJSONObject("location").getDouble("lng"));
        markerOptions.position(latLng);
        if (SaferWalkActivity.isPlacesEnabled(this.activity)) {
          if (!SaferWalkActivity.getPlaceIdMap(this.activity).containsKey(place.getString("place_id")))
          {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_police));
            Marker marker = SaferWalkActivity.getMap(this.activity).addMarker(markerOptions);
            MarkerInfo markerInfo = new MarkerInfo();
            markerInfo.setType(1);
            markerInfo.setPlaceId(place.getString("place_id"));
            SaferWalkActivity.getMarkerInfoMap(this.activity).put(marker, markerInfo);
            SaferWalkActivity.getPoliceMarkers(this.activity).add(marker);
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
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
