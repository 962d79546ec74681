package com.moe.pushlibrary;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.moe.pushlibrary.models.Event;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.EventManager;

/**
 * Records each geofence transition the location service reports as an event.
 */
public class GeofenceIntentService extends IntentService {

    public GeofenceIntentService() {
        super("GeofenceIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent == null || geofencingEvent.hasError() || geofencingEvent.getTriggeringGeofences() == null)
            return;
        for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
            try {
                JSONObject attributes = new JSONObject();
                attributes.put("geo_id", geofence.getRequestId());
                attributes.put("transition", geofencingEvent.getGeofenceTransition());
                EventManager.getInstance(this).addEvent(new Event("MOE_GEOFENCE_HIT", attributes), this);
            } catch (JSONException e) {
                Log.e(AnalyticsTracker.TAG, "GeofenceIntentService", e);
            }
        }
    }
}
