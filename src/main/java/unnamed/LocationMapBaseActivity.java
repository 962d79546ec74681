/*
 * Base activity for map screens that ties together location settings, incoming locations and route
 * drawing. onCreate builds a GoogleApiClient and a settings request and checks the settings;
 * LocationSettingsCallback2 may show a resolution dialog whose result returns here as code 5246.
 * onResume and onPause register and unregister the receiver that feeds onLocationReceived. Routes
 * flow from fetchRoute through DirectionsFetchTask and DirectionsParseTask to drawRoute, and
 * animateMarker moves markers through MarkerAnimationTask.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class LocationMapBaseActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  private static String TAG = "GoogleClientActivity";
  public GoogleApiClient apiClient;
  private ConnectionChecker helper;
  protected LocationManager locationManager;
  protected LocationSettingsRequest.Builder locationRequest;
  private boolean hasLocation;
  protected PendingResult pendingLocationResult;
  /**
   * Created with the activity, but registered only between onResume and onPause.
   */
  BroadcastReceiver locationReceiver = new LocationUpdateReceiver(this);

  /**
   * For origin (1.5, 2.5) and destination (3.0, 4.0) the query becomes
   * origin=1.5,2.5&destination=3.0,4.0&sensor=false; the full URL then goes through
   * ServerUrl.resolve.
   */
  private String buildDirectionsUrl(LatLng origin, LatLng dest) {
    String originParam = "origin=" + origin.latitude + "," + origin.longitude;
    String destParam = "destination=" + dest.latitude + "," + dest.longitude;
    String params = originParam + "&" + destParam + "&" + "sensor=false";
    String url = "https://maps.googleapis.com/maps/api/directions/json?" + params;
    return ServerUrl.resolve(url);
  }

  /**
   * Empty here; DirectionsParseTask calls it on the main thread with the parsed route, so
   * subclasses override it to draw.
   */
  public void drawRoute(PolylineOptions options, String distance, String duration, String label, LatLng destination) {
  }

  @Override
  public void onConnected(Bundle bundle) {
  }

  /**
   * The label travels in the task's url slot and reaches drawRoute unchanged, while the real URL
   * is the execute argument.
   */
  public void fetchRoute(LatLng origin, LatLng dest, String label) {
    String url = this.buildDirectionsUrl(origin, dest);
    (new DirectionsFetchTask(this, label, dest)).execute(new String[]{url});
  }

  @Override
  public void onConnectionSuspended(int cause) {
  }

  public void startLocationCheck() {
    this.checkLocationSettings();
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
  }

  /**
   * Called by LocationUpdateReceiver for each non-null location broadcast; here it only records
   * that a location has arrived.
   */
  public void onLocationReceived(Location location) {
    this.hasLocation = true;
  }

  public boolean isGpsEnabled() {
    return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Result of the location settings resolution dialog
      case 5246:
        // RESULT_OK means the user enabled location, so a fresh location is requested; cancelling
        // asks for the last known location instead, and other result codes are ignored.
        switch (resultCode) {
          case RESULT_OK:
            this.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
            return;
          case RESULT_CANCELED:
            this.sendBroadcast(new Intent("com.velrolio.core.services.LAST_LOCATION"));
            return;
          default:
            return;
        }
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Animates only when the target is more than 10 metres away; a shorter move leaves the marker's
   * position and visibility unchanged, so hide takes effect only when the animation runs.
   */
  public void animateMarker(GoogleMap map, Marker marker, LatLng target, boolean hide) {
    Handler handler = new Handler();
    long start = SystemClock.uptimeMillis();
    Projection projection = map.getProjection();
    Point startPoint = projection.toScreenLocation(marker.getPosition());
    float[] results = new float[10];
    double startLat = marker.getPosition().latitude;
    double startLng = marker.getPosition().longitude;
    double endLat = target.latitude;
    double endLng = target.longitude;
    // distanceBetween writes the distance in metres into results[0]; the array has 10 slots, so
    // the length check always passes.
    Location.distanceBetween(startLat, startLng, endLat, endLng, results);
    // Only animate when the marker moves more than 10 metres
    if (results.length > 0 && (double) results[0] > 10.0D) {
      LatLng startLatLng = projection.fromScreenLocation(startPoint);
      LinearInterpolator interpolator = new LinearInterpolator();
      // The target goes into the task's startPosition slot and the current position into its
      // endPosition slot, matching how MarkerAnimationTask weights them.
      handler.post(new MarkerAnimationTask(this, start, interpolator, target, startLatLng, marker, handler, hide));
    }

  }

  private void checkLocationSettings() {
    this.pendingLocationResult = LocationServices.SettingsApi.checkLocationSettings(this.apiClient, this.locationRequest.build());
    this.pendingLocationResult.setResultCallback(new LocationSettingsCallback2(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.helper = new ConnectionChecker(this.getApplicationContext());
    this.apiClient = (new GoogleApiClient.Builder(this)).addApi(LocationServices.API).addOnConnectionFailedListener(this).addConnectionCallbacks(this).build();
    this.locationRequest = (new LocationSettingsRequest.Builder()).addLocationRequest(LocationRequests.PRIMARY).setAlwaysShow(true);
    this.locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
    // Settings are checked on creation and again whenever startLocationCheck is called.
    this.checkLocationSettings();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The receiver is unregistered in onPause. Errors while disconnecting are only logged.
    try {
      if (this.apiClient != null) {
        if (this.apiClient.isConnected()) {
          this.apiClient.disconnect();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  protected void onPause() {
    // Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
    // throws IllegalArgumentException, so the two calls must stay balanced.
    this.unregisterReceiver(this.locationReceiver);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    SaferUtils.checkPlayServices(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.velrolio.core.services.LOCATION");
    this.registerReceiver(this.locationReceiver, filter);
    // A location is requested on each resume only when the GPS provider is enabled; the reply
    // arrives through locationReceiver.
    if (this.isGpsEnabled()) {
      this.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
    }

    if (this.apiClient != null) {
      this.apiClient.connect();
    }

  }

  /**
   * Blocking HttpURLConnection fetch, so it has to run off the main thread, as DirectionsFetchTask
   * does. Lines are joined without separators. Any failure while connecting or reading is logged
   * and yields an empty string; only an IOException from closing the stream escapes.
   */
  String downloadUrl(String url) throws IOException {
    String data = "";
    InputStream stream = null;
    HttpURLConnection connection = null;

    try {
      URL urllink = new URL(url);
      connection = (HttpURLConnection) urllink.openConnection();
      connection.connect();
      stream = connection.getInputStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      StringBuffer body = new StringBuffer();
      String line;
      while ((line = reader.readLine()) != null) {
        body.append(line);
      }
      data = body.toString();
      Log.d(TAG, data);
      reader.close();
    } catch (Exception e) {
      Log.d("Exception", e.toString());
    } finally {
      if (stream != null) {
        stream.close();
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
    return data;
  }
}
