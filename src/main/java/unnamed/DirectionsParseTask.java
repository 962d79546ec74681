/*
 * Parses Directions JSON in the background with DirectionsParser, then on the main thread turns
 * the parsed routes into a polyline 25 wide. It passes that polyline to the owner's drawRoute
 * together with distance, duration, label and destination. Each route is a list of maps: the first
 * holds "distance", the second "duration", and each later one holds "lat" and "lng" strings.
 */
package unnamed;

import android.graphics.Color;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

class DirectionsParseTask extends AsyncTask {
  final LocationMapBaseActivity owner;
  String label;
  LatLng destination;

  DirectionsParseTask(LocationMapBaseActivity owner, String label, LatLng destination) {
    super();
    this.owner = owner;
    this.label = label;
    this.destination = destination;
  }

  protected List parseDirections(String... jsonData) {
    List routes = null;

    try {
      JSONObject json = new JSONObject(jsonData[0]);
      DirectionsParser parser = new DirectionsParser();
      // Any parse failure, including empty input from a failed download, is printed and leaves
      // routes null, so showRoute draws nothing.
      routes = parser.parseRoutes(json);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return routes;
  }

  protected void showRoute(List routes) {
    ArrayList points = new ArrayList();
    PolylineOptions polylineOptions = null;
    MarkerOptions markerOptions = new MarkerOptions();
    String distance = "";
    String duration = "";

    if (routes != null) {
      for (int i = 0; i < routes.size(); ++i) {
        // Points and polyline are rebuilt for every route, so only the last route's points,
        // distance and duration reach drawRoute.
        points = new ArrayList();
        polylineOptions = new PolylineOptions();
        List path = (List) routes.get(i);

        // The first two entries carry distance and duration, the rest are points
        for (int j = 0; j < path.size(); ++j) {
          HashMap point = (HashMap) path.get(j);
          if (j == 0) {
            distance = (String) point.get("distance");
          } else if (j == 1) {
            duration = (String) point.get("duration");
          } else {
            // Double.parseDouble throws on a missing or malformed coordinate, and that exception
            // is not caught here.
            double lat = Double.parseDouble((String) point.get("lat"));
            double lng = Double.parseDouble((String) point.get("lng"));
            LatLng position = new LatLng(lat, lng);
            points.add(position);
          }
        }

        polylineOptions.addAll(points);
        polylineOptions.width(25.0F);
        polylineOptions.color(Color.parseColor("#00000000"));
      }

      // With an empty route list this is still called, with a null polyline and empty distance and
      // duration.
      this.owner.drawRoute(polylineOptions, distance, duration, this.label, this.destination);
    }

  }

  @Override
  protected Object doInBackground(Object[] objects) {
    return this.parseDirections((String[]) objects);
  }

  @Override
  protected void onPostExecute(Object object) {
    this.showRoute((List) object);
  }
}
