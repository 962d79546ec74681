// Stand-in for Google Play services maps (play-services-maps): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * A plain placeholder for the map: a light grey view that paints the map's circles, polylines
 * and markers (marker bitmaps, or dots) by the linear Projection, and a marker's info window.
 * A tap selects a marker or reaches OnMapClickListener; a drag pans the camera.
 */
public class MapView extends FrameLayout {
    private static final int FALLBACK_SIZE = 512;
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // A flat colour stands in for tiles; no map imagery is loaded.
        setBackgroundColor(0xFFE5E3DF);
        density = context.getResources().getDisplayMetrics().density;
        map = new GoogleMap(this);
    }

    /**
     * The map is ready without any lifecycle calls being forwarded, unlike the real MapView.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : FALLBACK_SIZE;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : FALLBACK_SIZE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Circle circle : map.getCircles()) {
            if (circle.isVisible() && circle.getCenter() != null) {
                Point c = projection.toScreenLocation(circle.getCenter());
                float r = projection.metersToPixels(circle.getRadius());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circle.getFillColor());
                canvas.drawCircle(c.x, c.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(c.x, c.y, r, paint);
            }
        }
        for (Polyline polyline : map.getPolylines()) {
            List<LatLng> points = polyline.getPoints();
            if (!polyline.isVisible() || points.size() < 2) {
                continue;
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            Point prev = projection.toScreenLocation(points.get(0));
            for (int i = 1; i < points.size(); i++) {
                Point next = projection.toScreenLocation(points.get(i));
                canvas.drawLine(prev.x, prev.y, next.x, next.y, paint);
                prev = next;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        Marker withInfo = null;
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap bitmap = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
            } else {
                // Resource icons are not decoded and default-marker hues are ignored, so a
                // resource icon gives a blue dot and anything else a red one.
                paint.setColor(marker.getIcon() != null && marker.getIcon().getResourceId() != 0 ? Color.BLUE : Color.RED);
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
            if (marker.isInfoWindowShown()) {
                withInfo = marker;
            }
        }
        if (withInfo != null) {
            drawInfoWindow(canvas, withInfo, projection.toScreenLocation(withInfo.getPosition()));
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker marker, Point anchor) {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View info = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (info == null && adapter != null) {
            info = adapter.getInfoContents(marker);
        }
        if (info != null) {
            info.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            info.layout(0, 0, info.getMeasuredWidth(), info.getMeasuredHeight());
            canvas.save();
            canvas.translate(anchor.x - info.getMeasuredWidth() / 2f, anchor.y - 16 * density - info.getMeasuredHeight());
            info.draw(canvas);
            canvas.restore();
        } else if (marker.getTitle() != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(marker.getTitle(), anchor.x, anchor.y - 16 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // Only one-finger panning exists, with no pinch, double-tap or rotate gestures, so
                // zoom changes only through code.
                if (dragged || Math.abs(dx) + Math.abs(dy) > 8 * density) {
                    dragged = true;
                    map.panBy(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    map.tapAt(event.getX(), event.getY(), 24 * density);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
