package com.velrolio.android.saferwalk;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * The markers and lines one part of a walk puts on the map (its start, its destination or its
 * route), so they can be shown, hidden or taken off together.
 */
public class RouteOverlay {
    private final GoogleMap map;
    private final ArrayList<Polyline> lines = new ArrayList<>();
    private final ArrayList<Marker> markers = new ArrayList<>();
    private boolean enabled = true;

    public RouteOverlay(GoogleMap map) {
        this.map = map;
    }

    public Polyline addLine(PolylineOptions options) {
        Polyline line = map.addPolyline(options.visible(enabled));
        lines.add(line);
        return line;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = map.addMarker(options.visible(enabled));
        markers.add(marker);
        return marker;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (Polyline line : lines) {
            line.setVisible(enabled);
        }
        for (Marker marker : markers) {
            marker.setVisible(enabled);
        }
    }

    /** Takes the lines off, so the route can be drawn again; the markers stay. */
    public void reset() {
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
    }

    /** Takes everything off. */
    public void clear() {
        reset();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
