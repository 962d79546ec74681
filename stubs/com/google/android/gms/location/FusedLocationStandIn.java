// Stand-in for Google Play services location (play-services-location): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * The fused provider as a device: fixes come from android.location.LocationManager (GPS and
 * network providers that exist; network only for the low-power priorities), so Robolectric's
 * ShadowLocationManager can feed them.
 */
final class FusedLocationStandIn implements FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        return requestLocationUpdates(client, request, listener, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    @Override
    public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, final LocationRequest request,
                                                        final LocationListener listener, Looper looper) {
        removeLocationUpdates(client, listener);
        final LocationManager manager = locationManager(client);
        android.location.LocationListener forward = new android.location.LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
                if (++delivered >= request.getNumUpdates()) {
                    removeLocationUpdates(client, listener);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        registered.put(listener, forward);
        // PRIORITY_NO_POWER counts as low power here, so it still asks the network provider for
        // fixes, while the real provider at no power only passes on fixes that other apps request.
        boolean lowPower = request.getPriority() >= LocationRequest.PRIORITY_LOW_POWER;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider) && !(lowPower && provider.equals(LocationManager.GPS_PROVIDER))) {
                // Only the interval and the smallest displacement reach LocationManager; unlike
                // the real fused provider, the fastest interval and the expiration of the request
                // are ignored.
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(), forward, looper);
            }
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = registered.remove(listener);
        if (forward != null) {
            locationManager(client).removeUpdates(forward);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
