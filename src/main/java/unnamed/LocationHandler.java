/*
 * Contract for a location source: initialize it with a context, a geofence list and a request
 * type, then connect it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public interface LocationHandler {

    void initialize(Context context, ArrayList geoFences, TrackerType requestType);

    void connect() throws IllegalAccessException;
}
