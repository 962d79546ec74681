// Stand-in for Google Play services location (play-services-location): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

/** Reports SUCCESS; the states tell which LocationManager providers exist and are enabled. */
final class SettingsStandIn implements SettingsApi {
    @Override
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsPresent = manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
        boolean networkPresent = manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
        LocationSettingsStates states = new LocationSettingsStates(
                gpsPresent && manager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                networkPresent && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER),
                false, gpsPresent, networkPresent, false);
        return PendingResults.immediatePendingResult(new LocationSettingsResult(Status.RESULT_SUCCESS, states));
    }
}
