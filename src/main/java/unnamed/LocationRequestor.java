/*
 * Connects to Google Play location services and, once connected, does one job chosen at initialize
 * time: records the device's last known location or replaces the registered geofences. The caller
 * must call initialize before connect, and connect builds the client and registers this object for
 * connection callbacks. onConnected then runs the chosen task and always starts a thread running
 * ClientDisconnector. That thread reads the shared apiClient field to disconnect the client.
 */
package unnamed;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.moe.pushlibrary.GeofenceIntentService;
import com.moe.pushlibrary.models.GeoLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationRequestor implements GoogleApiClient.ConnectionCallbacks, LocationHandler{
	Context context;
	private boolean initialized = false;
	GoogleApiClient apiClient;
	/**
	 * Raw list whose elements are cast to Geofence in updateGeofences, so it must hold only
	 * Geofence instances.
	 */
	ArrayList geoFences;
	TrackerType requestType;
	/**
	 * Built once and reused after every connection; it reads apiClient when it runs, so it
	 * disconnects whichever client the last connect call created.
	 */
	Runnable disconnectTask;
	/**
	 * Read once when the class loads, so later changes to the logging setting are not picked up.
	 */
	static boolean debug = AppUtils.isLoggingEnabled();
	
	public LocationRequestor() {
		disconnectTask = new ClientDisconnector(this);
	}

	@Override
	public void initialize(Context context, ArrayList geoFences, TrackerType requestType) {
		this.context = context;
		this.geoFences = geoFences;
		this.requestType = requestType;
		initialized = true;
   	}
	
   	@Override
  	public void connect() throws IllegalAccessException {
  		if(initialized){
  			apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(this).build();
  			apiClient.connect();
  		} else {
  			throw new IllegalAccessException("Location Handler not initialized");
  		}
   	}
 
	@Override
	public void onConnected(Bundle connectionHint) {
		// At this point, the ApiClient is connected and ready for use.
		try {
			// If either task throws, the catch below logs it and the finally block still starts
			// the disconnect thread.
			if (requestType == TrackerType.TRACK_LOCATION)
				trackLocation();
			else if (requestType == TrackerType.SET_GEOFENCE)
				updateGeofences();
		} catch (Exception e) {
			if (debug)
				Log.e(AnalyticsTracker.TAG, "LocationRequestor: disconnect: ", e);
		} finally {
			//disconnect after other operations
			new Thread(disconnectTask).start();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Nothing to do when the connection is suspended.
	}

	
	/**
	 * Removes the geofences saved by the previous call, using the ';'-joined ids kept in
	 * preferences, then saves the new ids and registers the new fences. It does nothing without
	 * fine-location permission or without new fences.
	 */
	private void updateGeofences(){
		if(AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && geoFences!=null && !geoFences.isEmpty()){
			String existingFences = PreferenceHelper.getInstance().getGeoFences(context);
			if (debug)
				Log.d(AnalyticsTracker.TAG,"APIManager: getGeoFences: Existing fences: " + existingFences);
				
				List<String> existing = null;
				boolean fencePresent = false;
				// For example, "a;b" becomes [a, b] and "a" becomes [a]. Arrays.asList gives a
				// fixed-size list, which is only passed on here.
				if(!TextUtils.isEmpty(existingFences)){
					if(existingFences.contains(";")){
						existing = Arrays.asList(existingFences.split(";"));
					}else {
						existing = new ArrayList<String>();
						existing.add(existingFences);
					}
					fencePresent = true;
				}
				
				boolean emptyNewFences = false;
				if(geoFences.isEmpty()){
					emptyNewFences = true;
					if (debug)
						Log.d(AnalyticsTracker.TAG,"APIManager: getGeoFences: No new geo fences found");
				} 
				
				if(!fencePresent && emptyNewFences){
					if (debug)
						Log.d(AnalyticsTracker.TAG,"APIManager: getGeoFences: Nothing needs to be done no existing or new geo fences found");
				}else {
					if(fencePresent){
						if (debug)
							Log.d(AnalyticsTracker.TAG,"APIManager: getGeoFences: Removing all existing geo fences");
						if(apiClient.isConnected()){
							try{
								// Removal goes by request id, so it matches fences registered
								// under the ids saved earlier.
								LocationServices.GeofencingApi.removeGeofences(apiClient, existing);
							}catch(SecurityException e){
								Log.e(AnalyticsTracker.TAG,"APIManager: getGeoFences: setGeoFencesAroundLatLng", e);
							}
						} else {
							if (debug)
								Log.d(AnalyticsTracker.TAG,"APIManager: getGeoFences: Google api client not connected, could not remove geo fence");
						}
					}
					
					if(!emptyNewFences){
						// Stored as a ';'-separated list of fence ids
						StringBuilder builder = new StringBuilder();
						// For ids x, y and z the loop builds "x;y;z", adding a separator after
						// every id but the last.
						int len = geoFences.size();
						for(int i = 0;i<len;i++){
							Geofence item = (Geofence) geoFences.get(i);
							builder.append(item.getRequestId());
							if(i<len-1)
								builder.append(";");
						}
						// The ids are saved before the add call, so the next update removes these
						// fences even if this registration fails.
						PreferenceHelper.getInstance().saveGeoFences(context,builder.toString());
						Intent i = new Intent(context,GeofenceIntentService.class);
						// Request code 0 with FLAG_UPDATE_CURRENT makes every call share one
						// PendingIntent to GeofenceIntentService, updating it in place rather than
						// creating another.
						PendingIntent pendingIntent = PendingIntent.getService(context, 0, i,
						        PendingIntent.FLAG_UPDATE_CURRENT);
						GeofencingRequest.Builder requestBuilder = new GeofencingRequest.Builder();
						requestBuilder.addGeofences(geoFences);
						try{
							LocationServices.GeofencingApi.addGeofences(apiClient, requestBuilder.build(), pendingIntent);
							if (debug)
								Log.d(AnalyticsTracker.TAG,"APIManager: getGeoFences: Successfully added geo fences");
						}catch(SecurityException e){
							Log.e(AnalyticsTracker.TAG,"APIManager: getGeoFences: setGeoFencesAroundLatLng", e);
						}
					}
				}
		} else {
			if (debug)
				Log.d(AnalyticsTracker.TAG,"GeoTask: setFences: no permission so skipped");
		}
	}
	
	/**
	 * Stores the last known location only when a fix exists, no location has been saved yet, and
	 * the fix differs from the stored last location. It also sends that location to analytics as
	 * the "last_known_location" user attribute.
	 */
	private void trackLocation(){
		Log.d(AnalyticsTracker.TAG, "LocationRequestor:onConnected Google APi Client connected");
		Location location = LocationServices.FusedLocationApi
				.getLastLocation(apiClient);
		if (location!=null && !PreferenceHelper.getInstance().hasSavedLocation(context)) {
            GeoLocation gl = new GeoLocation(location.getLatitude(), location.getLongitude());
            if(!gl.equals(PreferenceHelper.getInstance().getLastLocation(context))) {
                PreferenceHelper.getInstance().saveLastLocation(context,gl);
                AnalyticsTracker.getInstance(context).setUserAttribute("last_known_location", gl);
            }
        }
	}
	
}
