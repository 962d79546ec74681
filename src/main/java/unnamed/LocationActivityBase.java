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
import com.google.android.gms.maps.model.LatLng;

/**
 * Base activity that checks location settings through Google Play services
 * and receives location broadcasts
 */
public abstract class LocationActivityBase extends BaseActivity implements bso, bsp{
	
	private static String TAG = "GoogleClientActivity";			// LogTag
	private ConnectionChecker prefs;
	
	protected bsl apiClient;					// Google ApiClient
	private boolean locationFound;
	protected cpw locationRequest;				// location settings request builder
    
    @SuppressWarnings("rawtypes")
	protected  bsr pendingResult;				// pending result of the location settings check
    protected LocationManager locationManager;
	
	@SuppressWarnings("unchecked")
	private void startLocationUpdates() {
		// Sends the settings request built in onCreate, so apiClient and locationRequest must be
		// set first. The answer goes to LocationSettingsCallback.
		pendingResult = cps.d.a(apiClient, locationRequest.a());
		pendingResult.a(new LocationSettingsCallback(this));
	}
	
	// called when a location broadcast is received
	public void onLocationChanged(Location location) {
		// LocationReceiver calls this only with a non-null location.
		locationFound = true;
	}

	@Override		// google play service connection failure listener
	public void a(ConnectionResult connectionResult) {}

    public void animateMarker(final csb googleMap, final cxe marker, final LatLng toPosition, final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        csk proj = googleMap.b();
        Point startPoint = proj.a(marker.b());
        float[] results = new float[10]; 
        // results[0] is the distance in metres. Moves of 10 m or less are not animated, and the
        // marker stays put.
        Location.distanceBetween(marker.b().latitude, marker.b().longitude, toPosition.latitude, toPosition.longitude, results);
        if(results.length > 0 && results[0] > 10){
            // The start point round-trips through the map projection, from screen point back to
            // LatLng.
            final LatLng startLatLng = proj.a(startPoint);
            final LinearInterpolator interpolator = new LinearInterpolator();

            handler.post(new LocationAnimator(this, start, interpolator, toPosition, startLatLng, marker, handler, hideMarker));	// for moving by small increments
        }
    }
    
    @Override		// google play service connection listener
    public void a_(Bundle bundle) {}

    @Override		// google play service suspension listener
    public void b_(int i) {}

    /*
     * Check the location settings again
     */
    public void refreshLocation(){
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
            // 5246 must match the request code LocationSettingsCallback passes to
            // startResolutionForResult.
            case 5246:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Accepted settings ask the service for a fresh fix; a declined dialog
                        // falls back to the last known location.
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
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		/**
		 * connection manager instance
		 */
		prefs = new ConnectionChecker(getApplicationContext());		
		
		/**
		 * GOOGLE API CLIENT
		 */
        apiClient = new bsm(this)
        .a(cps.a)
        .a((bsp)this)
        .a((bso)this)
        .b();
        
        /**
         * Location settings request with the predefined location requests
         */
        locationRequest = new cpw()
        .a(LocationRequests.PRIMARY)
        .a(LocationRequests.SECONDARY)
        .a(LocationRequests.TERTIARY)
        .a(true);
        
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
	public void onDestroy() {
		super.onDestroy();
		try {
			// Inside a try because unregisterReceiver throws if the receiver is not registered, as
			// when onResume never ran.
			unregisterReceiver(locationReceiver);
			
			if(apiClient!=null && apiClient.i()){
				apiClient.g();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Initialised at construction, before onCreate, so it exists by the time onResume registers
     * it.
     */
    BroadcastReceiver locationReceiver = new LocationReceiver(this);

	@Override
	protected void onResume() {
		super.onResume();
		SaferUtils.checkPlayServices(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.velrolio.core.services.LOCATION");
	    // Registered before the request broadcast below, so the reply is not missed. The request
	    // is sent only when the GPS provider is enabled.
	    registerReceiver(locationReceiver,intentFilter);
	    
		if(isGpsEnabled()){
	    	sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
		}
		if(apiClient!=null){
			apiClient.e();
		}
	}
}
