// Stand-in for Google Play services maps (play-services-maps): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** An icon: either a drawable resource id, a bitmap, or a default marker of a hue. */
public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** Stand-in accessor for the placeholder renderer: the bitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in accessor for the placeholder renderer: the resource id, or 0. */
    public int getResourceId() {
        return resourceId;
    }
}
