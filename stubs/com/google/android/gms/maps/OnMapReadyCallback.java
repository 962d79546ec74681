// Stand-in for Google Play services maps (play-services-maps): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
