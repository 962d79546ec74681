/*
 * One frame of a 500 ms marker move. Each run computes progress from the start time and places the
 * marker between the start and target positions. It reposts itself every 16 ms until progress
 * reaches 1, then sets the marker's final visibility.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * For rendering a location animation with interpolation of positions across path
 */
class LocationAnimator implements Runnable {

	final LocationActivityBase activity;
	final long startTime;
	final Interpolator interpolator;
	final LatLng startLatLng;
	final LatLng toPosition;
	final Marker marker;
	final Handler handler;
	final boolean hideMarker;
	
	LocationAnimator(LocationActivityBase locationActivityBase, long start,	Interpolator interpolator, LatLng toPosition,LatLng startLatLng, Marker marker, Handler handler,boolean hideMarker) {
		this.activity = locationActivityBase;
		this.startTime = start;
		this.interpolator = interpolator;
		this.startLatLng = startLatLng;
		this.toPosition = toPosition;
		this.marker = marker;
		this.handler = handler;
		this.hideMarker = hideMarker;
	}

	@Override
	public void run() {
	    long elapsed = SystemClock.uptimeMillis() - this.startTime;
	    // Progress is elapsed time over 500 ms, passed through the interpolator; with the linear
	    // one, 250 ms gives t = 0.5 and the marker sits halfway.
	    float t = interpolator.getInterpolation((float) elapsed/500);
	    // Latitude and longitude are blended separately as t times the target plus (1 minus t)
	    // times the start.
	    double lng = t * toPosition.longitude + (1-t) * startLatLng.longitude;
	    double lat = t * toPosition.latitude + (1-t) * startLatLng.latitude;
	    marker.setPosition(new LatLng(lat, lng));

	    if (t < 1.0) {
	        handler.postDelayed(this, 16);
	    } else {
	        // The marker ends hidden when hideMarker is set, visible otherwise.
	        if (hideMarker) 
	            marker.setVisible(false);
	        else 
	            marker.setVisible(true);
	    }
	}
}
