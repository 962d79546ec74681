// Stand-in for Google Play services location (play-services-location): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the registered fences (LocationServices.GeofencingApi is this). Not part of the real
 * API: trigger(...) sends a fence's PendingIntent with the extras GeofencingEvent.fromIntent reads.
 */
public final class GeofencingApiStandIn implements GeofencingApi {
    /**
     * Fences live only in these two in-memory maps, keyed by request id, with no location watch
     * behind them.
     */
    private final Map<String, Geofence> fences = new LinkedHashMap<>();
    private final Map<String, PendingIntent> intents = new LinkedHashMap<>();

    GeofencingApiStandIn() {
    }

    /**
     * Succeeds at once for any request: unlike the Google API, it ignores the client, so it never
     * throws for an unconnected one, and it sets no limit of 100 fences.
     */
    @Override
    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        for (Geofence fence : request.getGeofences()) {
            fences.put(fence.getRequestId(), fence);
            intents.put(fence.getRequestId(), pendingIntent);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds) {
        for (String id : geofenceRequestIds) {
            fences.remove(id);
            intents.remove(id);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        for (String id : new ArrayList<>(intents.keySet())) {
            if (intents.get(id).equals(pendingIntent)) {
                fences.remove(id);
                intents.remove(id);
            }
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    /** The registered fences by request id. */
    public synchronized Map<String, Geofence> getGeofences() {
        return new LinkedHashMap<>(fences);
    }

    /** Reports a transition (Geofence.GEOFENCE_TRANSITION_*) of a registered fence to its PendingIntent. */
    public synchronized void trigger(Context context, String requestId, int transition, Location location) throws PendingIntent.CanceledException {
        PendingIntent pendingIntent = intents.get(requestId);
        if (pendingIntent == null) {
            throw new IllegalArgumentException("no geofence " + requestId);
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(requestId);
        Intent fillIn = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_LIST, ids)
                .putExtra(GeofencingEvent.EXTRA_TRIGGERING_LOCATION, location);
        pendingIntent.send(context, 0, fillIn);
    }
}
