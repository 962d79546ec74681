// Stand-in for Google Play services location (play-services-location): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Bundle;

public final class LocationSettingsStates {
    static final String EXTRA = "com.google.android.gms.location.LOCATION_SETTINGS_STATES";
    private final boolean gpsUsable;
    private final boolean networkLocationUsable;
    private final boolean bleUsable;
    private final boolean gpsPresent;
    private final boolean networkLocationPresent;
    private final boolean blePresent;

    public LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable, boolean bleUsable,
                                  boolean gpsPresent, boolean networkLocationPresent, boolean blePresent) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
        this.bleUsable = bleUsable;
        this.gpsPresent = gpsPresent;
        this.networkLocationPresent = networkLocationPresent;
        this.blePresent = blePresent;
    }

    /** Reads the states a settings resolution put into its result intent; null when there are none. */
    public static LocationSettingsStates fromIntent(Intent intent) {
        // Reads a Bundle of named booleans, unlike the real library, which stores the states in
        // this extra as a serialized parcelable; so an intent from the real settings dialog gives
        // null here.
        Bundle b = intent == null ? null : intent.getBundleExtra(EXTRA);
        if (b == null) {
            return null;
        }
        return new LocationSettingsStates(b.getBoolean("gpsUsable"), b.getBoolean("networkLocationUsable"), b.getBoolean("bleUsable"),
                b.getBoolean("gpsPresent"), b.getBoolean("networkLocationPresent"), b.getBoolean("blePresent"));
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }

    public boolean isNetworkLocationUsable() {
        return networkLocationUsable;
    }

    public boolean isLocationUsable() {
        return gpsUsable || networkLocationUsable;
    }

    public boolean isBleUsable() {
        return bleUsable;
    }

    public boolean isGpsPresent() {
        return gpsPresent;
    }

    public boolean isNetworkLocationPresent() {
        return networkLocationPresent;
    }

    public boolean isLocationPresent() {
        return gpsPresent || networkLocationPresent;
    }

    public boolean isBlePresent() {
        return blePresent;
    }
}
