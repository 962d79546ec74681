/*
 * Turns a directions JSON response into one list of string maps per route. parseRoutes walks
 * routes, legs and steps, and passes each step's encoded polyline to decodePolyline. The LatLng
 * points that come back are flattened into "lat"/"lng" string entries.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsParser {
    /**
     * Each character minus 63 gives 5 data bits plus a continuation bit (32), and chunks are
     * assembled least significant first. The value is then zig-zag decoded and added as a delta to
     * the running lat or lng, in units of 1e-5 degrees.
     */
    private List decodePolyline(String str) {
        int index = 0;
        int lat = 0;
        int lng = 0;
        List result = new ArrayList();

        int length = str.length();
        // each point is a pair of zig-zag encoded deltas in 5-bit chunks
        decode:
        while(index < length) {
            int shift = 0;
            int result2 = 0;

            while(true) {
                int index1 = index + 1;
                // Example: 'A' is 65, so b is 2 with no continuation, and the even value 2 shifts
                // to a delta of +1. '@' gives b = 1, which is odd, so the delta is ~0 = -1. "A@"
                // therefore yields one point, (0.00001, -0.00001).
                int b = str.charAt(index) - 63;
                result2 |= (b & 31) << shift;
                shift += 5;
                if(b < 32) {
                    lat += (result2 & 1) == 0?result2 >> 1:~(result2 >> 1);
                    shift = 0;
                    result2 = 0;

                    while(true) {
                        index = index1 + 1;
                        // A latitude must be followed by its longitude; a string ending after a
                        // latitude throws StringIndexOutOfBoundsException here.
                        b = str.charAt(index1) - 63;
                        result2 |= (b & 31) << shift;
                        shift += 5;
                        if(b < 32) {
                            lng += (result2 & 1) == 0?result2 >> 1:~(result2 >> 1);
                            result.add(new LatLng((double)lat / 100000.0D, (double)lng / 100000.0D));
                            continue decode;
                        }

                        index1 = index;
                    }
                }

                index = index1;
            }
        }

        return result;
    }

    /**
     * For every leg, a route's list holds a {"distance": text} map, then a {"duration": text} map,
     * then one {"lat","lng"} map per decoded point of every step, in order.
     */
    public List parseRoutes(JSONObject jRoutes) {
        List routes1 = new ArrayList();

        try {
            JSONArray totalRoutes = jRoutes.getJSONArray("routes");

            for(int i = 0; i < totalRoutes.length(); ++i) {
                JSONArray jLegs = ((JSONObject)totalRoutes.get(i)).getJSONArray("legs");
                List path = new ArrayList();

                for(int j = 0; j < jLegs.length(); ++j) {
                    JSONObject distance = ((JSONObject)jLegs.get(j)).getJSONObject("distance");
                    HashMap mysq = new HashMap();
                    mysq.put("distance", distance.getString("text"));
                    JSONObject duration = ((JSONObject)jLegs.get(j)).getJSONObject("duration");
                    HashMap dur = new HashMap();
                    dur.put("duration", duration.getString("text"));
                    path.add(mysq);
                    path.add(dur);
                    JSONArray jSteps = ((JSONObject)jLegs.get(j)).getJSONArray("steps");

                    for(int k = 0; k < jSteps.length(); ++k) {
                        String polyline = (String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points");
                        List list = this.decodePolyline(polyline);

                        for(int l = 0; l < list.size(); ++l) {
                            HashMap hm = new HashMap();
                            hm.put("lat", Double.toString(((LatLng)list.get(l)).latitude));
                            hm.put("lng", Double.toString(((LatLng)list.get(l)).longitude));
                            path.add(hm);
                        }
                    }
                }

                routes1.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        return routes1;
    }
}
