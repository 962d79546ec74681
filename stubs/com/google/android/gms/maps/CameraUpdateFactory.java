// Stand-in for Google Play services maps (play-services-maps): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Unlike the real factory, this one works without MapsInitializer having run.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate((current, w, h) -> cameraPosition);
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((current, w, h) -> CameraPosition.builder(current).target(latLng).build());
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, w, h) -> CameraPosition.builder(current).target(latLng).zoom(GoogleMap.clampZoom(zoom)).build());
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, w, h) -> CameraPosition.builder(current).zoom(GoogleMap.clampZoom(zoom)).build());
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate((current, w, h) -> CameraPosition.builder(current).zoom(GoogleMap.clampZoom(current.zoom + amount)).build());
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate((current, w, h) -> CameraPosition.builder(current)
                .target(new Projection(current, w, h).fromScreenLocation(new Point(Math.round(w / 2f + xPixel), Math.round(h / 2f + yPixel))))
                .build());
    }

    /** Fits the bounds into the map view, less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // Falls back to a 512-pixel size before layout, where the real map throws
        // IllegalStateException.
        return new CameraUpdate((current, w, h) -> fit(current, bounds, w, h, padding));
    }

    /** Fits the bounds into a box of the given size, less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((current, w, h) -> fit(current, bounds, width, height, padding));
    }

    private static CameraPosition fit(CameraPosition current, LatLngBounds bounds, int width, int height, int padding) {
        double spanLat = bounds.northeast.latitude - bounds.southwest.latitude;
        double spanLng = bounds.northeast.longitude - bounds.southwest.longitude;
        if (spanLng < 0) {
            spanLng += 360.0;
        }
        double usableW = Math.max(1, width - 2 * padding);
        double usableH = Math.max(1, height - 2 * padding);
        double pixelsPerDegree = Math.min(spanLng > 0 ? usableW / spanLng : Double.MAX_VALUE,
                spanLat > 0 ? usableH / spanLat : Double.MAX_VALUE);
        // Uses a flat degree scale, not the real map's Mercator projection, so latitude spans fit
        // differently.
        float zoom = (float) (Math.log(pixelsPerDegree * 360.0 / Projection.TILE_SIZE) / Math.log(2));
        return CameraPosition.builder(current).target(bounds.getCenter()).zoom(GoogleMap.clampZoom(zoom)).build();
    }
}
