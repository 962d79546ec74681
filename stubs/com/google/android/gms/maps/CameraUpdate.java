// Stand-in for Google Play services maps (play-services-maps): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, applied by the stand-in GoogleMap to its current position and view size. */
public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
