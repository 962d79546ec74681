package unnamed;

import com.google.android.gms.location.LocationRequest;

/**
 * The location requests the app asks Play services' location settings check and fused location
 * updates for: precise, balanced and low-power.
 */
public final class LocationRequests {
    public static final LocationRequest PRIMARY = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(10000)
            .setFastestInterval(5000);
    public static final LocationRequest SECONDARY = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval(30000)
            .setFastestInterval(10000);
    public static final LocationRequest TERTIARY = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_LOW_POWER)
            .setInterval(60000)
            .setFastestInterval(30000);

    private LocationRequests() {
    }
}
