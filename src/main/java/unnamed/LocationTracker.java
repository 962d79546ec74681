/*
 * Background thread that builds a LocationRequestor and initializes it with the context, an empty
 * geofence list and this tracker's type before it connects.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Starts a LocationRequestor for one request type on its own thread.
 */
public class LocationTracker extends Thread {

    private final Context context;
    private final TrackerType type;

    public LocationTracker(Context context, TrackerType type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void run() {
        LocationHandler handler = new LocationRequestor();
        handler.initialize(context, new ArrayList(), type);
        try {
            handler.connect();
        } catch (IllegalAccessException e) {
            // A refused connect is only logged, and the thread then ends with no retry.
            Log.e(AnalyticsTracker.TAG, "LocationTracker: connect", e);
        }
    }
}
