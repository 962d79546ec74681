// Stand-in for Google Play services location (play-services-location): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationStandIn();
    public static final GeofencingApi GeofencingApi = new GeofencingApiStandIn();
    public static final SettingsApi SettingsApi = new SettingsStandIn();

    private LocationServices() {
    }
}
