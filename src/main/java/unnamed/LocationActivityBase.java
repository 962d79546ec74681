/*
 * Base for screens that need location. onCreate builds a Play services client and a settings
 * request and then checks location settings; LocationSettingsCallback may ask the user to fix
 * them, and the answer comes back through onActivityResult. While the screen is resumed, a
 * receiver takes location broadcasts and passes them to onLocationChanged. It also animates a map
 * marker toward a new position.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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

/**
 * Base activity that checks location settings through Google Play services
 * and receives location broadcasts
 */
public abstract class LocationActivityBase extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
	
	private static String TAG = "GoogleClientActivity";			// LogTag
	private ConnectionChecker prefs;
	
	protected GoogleApiClient apiClient;					// Google ApiClient
	private boolean locationFound;
	/**
	 * Holds the three predefined location requests; built once in onCreate and turned into a
	 * request on every settings check.
	 */
	protected LocationSettingsRequest.Builder locationRequest;				// location settings request builder
    
    @SuppressWarnings("rawtypes")
	protected  PendingResult pendingResult;				// pending result of the location settings check
    protected LocationManager locationManager;
	
	@SuppressWarnings("unchecked")
	private void startLocationUpdates() {
		// Needs apiClient and locationRequest, so it may run only after onCreate has built them;
		// the answer arrives later in LocationSettingsCallback.
		pendingResult = LocationServices.SettingsApi.checkLocationSettings(apiClient, locationRequest.build());
		pendingResult.setResultCallback(new LocationSettingsCallback(this));
	}
	
	// called when a location broadcast is received
	protected void onLocationChanged(Location location) {
		locationFound = true;
	}

	@Override		// google play service connection failure listener
	public void onConnectionFailed(ConnectionResult connectionResult) {}

    public void animateMarker(final GoogleMap googleMap, final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = googleMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        float[] results = new float[10]; 
        // distanceBetween writes the distance in metres to results[0], so only moves longer than
        // 10 m are animated; shorter ones leave the marker where it is.
        Location.distanceBetween(marker.getPosition().latitude, marker.getPosition().longitude, toPosition.latitude, toPosition.longitude, results);
        if(results.length > 0 && results[0] > 10){
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final LinearInterpolator interpolator = new LinearInterpolator();

            // The Handler is bound to the calling thread's looper, so LocationAnimator runs its
            // frames on that thread.
            handler.post(new LocationAnimator(this, start, interpolator, toPosition, startLatLng, marker, handler, hideMarker));	// for moving by small increments
        }
    }
    
    @Override		// google play service connection listener
    public void onConnected(Bundle bundle) {}

    @Override		// google play service suspension listener
    public void onConnectionSuspended(int i) {}

    /*
     * Check the location settings again
     */
    public void refreshLocation(){
	    // Starts a new settings check; if the settings still need a fix, LocationSettingsCallback
	    // shows the resolution prompt again.
	    startLocationUpdates();
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    
    /**
     * result of the location settings resolution
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 5246 is the request code LocationSettingsCallback passes for activity screens. If
            // the user accepts, the LOCATION_SERVICE_GET action is broadcast; if the user
            // declines, the LAST_LOCATION action is broadcast. Other request codes go to the
            // superclass.
            case 5246:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
                        break;
    
                    case Activity.RESULT_CANCELED:
                    	sendBroadcast(new Intent("com.velrolio.core.services.LAST_LOCATION"));
                        break;
                    default:
                        break;
                }
                break;
            default:
            	super.onActivityResult(requestCode, resultCode, data);
            	break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// In order, builds the connection checker, the API client with this activity as its
    	// listener, the settings request and the location manager, then runs the first settings
    	// check, which needs the client and the request already built.
    	super.onCreate(savedInstanceState);

		/**
		 * connection manager instance
		 */
		prefs = new ConnectionChecker(getApplicationContext());		
		
		/**
		 * GOOGLE API CLIENT
		 */
        apiClient = new GoogleApiClient.Builder(this)
        .addApi(LocationServices.API)
        .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener)this)
        .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)this)
        .build();
        
        /**
         * Location settings request with the predefined location requests
         */
        locationRequest = new LocationSettingsRequest.Builder()
        .addLocationRequest(LocationRequests.PRIMARY)
        .addLocationRequest(LocationRequests.SECONDARY)
        .addLocationRequest(LocationRequests.TERTIARY)
        .setAlwaysShow(true);
        
        /**
         * LOCATION MANAGER FOR THE GPS PROVIDER CHECK
         */
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        
        /**
         * CHECK LOCATION SETTINGS
         */
        startLocationUpdates();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Only a connected client is disconnected, matching the connect done in onResume.
			if(apiClient!=null && apiClient.isConnected()){
				apiClient.disconnect();
			}
			
			// Inside a try because unregisterReceiver throws if the receiver is not registered, as
			// when onPause already unregistered it or onResume never ran.
			unregisterReceiver(locationReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * A single receiver instance is kept so the same object can be registered in onResume and
     * unregistered in onPause and onDestroy.
     */
    BroadcastReceiver locationReceiver = new LocationReceiver(this);

	@Override
	protected void onResume() {
		super.onResume();
		SaferUtils.checkPlayServices(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.velrolio.core.services.LOCATION");
	    // Registered on every resume and removed on every pause, so location broadcasts reach
	    // onLocationChanged only while the screen is in the foreground.
	    registerReceiver(locationReceiver,intentFilter);
	    
		if(isGpsEnabled()){
	    	sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
		}
		if(apiClient!=null){
			// The client connects on each resume; onConnected and the failure and suspension
			// callbacks are left empty here.
			apiClient.connect();
		}
	}

	@Override
	protected void onPause() {
		// Unregistering before super.onPause stops location broadcasts as soon as the screen
		// leaves the foreground.
		unregisterReceiver(locationReceiver);
		super.onPause();
	}
}
