package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Fixes from the GPS provider, asked for when the fused provider had none, go to the service's
 * listener like fused ones.
 */
public class GpsUpdateListener implements LocationListener {
    final LocationServiceListener owner;

    public GpsUpdateListener(LocationServiceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            owner.onLocationChanged(location);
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
}
