/*
 * Animates a map marker in steps posted on a Handler, started by
 * LocationMapBaseActivity.animateMarker. Each run turns the time since startTime into a fraction
 * and places the marker between the two positions. It re-posts itself until the fraction reaches
 * 1, then sets visibility from hideAtEnd.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;

class MarkerAnimationTask implements Runnable {
  final LocationMapBaseActivity owner;
  final long startTime;
  final Interpolator interpolator;
  final LatLng startPosition;
  final LatLng endPosition;
  final Marker marker;
  final Handler handler;
  final boolean hideAtEnd;

  MarkerAnimationTask(LocationMapBaseActivity owner, long startTime, Interpolator interpolator, LatLng startPosition, LatLng endPosition, Marker marker, Handler handler, boolean hideAtEnd) {
    this.owner = owner;
    this.startTime = startTime;
    this.interpolator = interpolator;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.marker = marker;
    this.handler = handler;
    this.hideAtEnd = hideAtEnd;
  }

  @Override
  public void run() {
    // Moves the marker over 500 ms, re-posting itself every 16 ms until done
    long now = SystemClock.uptimeMillis();
    long duration = 500L;
    float elapsed = (float) (now - this.startTime) / (float) duration;
    float fraction = this.interpolator.getInterpolation(elapsed);
    // The fraction weights startPosition, so the marker sits at endPosition at fraction 0 and at
    // startPosition at fraction 1; 250 ms in, a linear interpolator gives 0.5, which puts the
    // marker halfway.
    double lng = fraction * this.startPosition.longitude + (1.0F - fraction) * this.endPosition.longitude;
    double lat = fraction * this.startPosition.latitude + (1.0F - fraction) * this.endPosition.latitude;
    LatLng position = new LatLng(lat, lng);
    this.marker.setPosition(position);
    if ((double) fraction < 1.0D) {
      this.handler.postDelayed(this, 16L);
    } else if (this.hideAtEnd) {
      this.marker.setVisible(false);
    } else {
      this.marker.setVisible(true);
    }

  }
}
