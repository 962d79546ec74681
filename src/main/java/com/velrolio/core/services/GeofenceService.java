package com.velrolio.core.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import unnamed.StringResources;

/**
 * Listener for geofence transition changes.
 * <p/>
 * Receives geofence transition events from Location Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition. Logs the transition and
 * broadcasts it.
 */


public class GeofenceService extends IntentService {

    public GeofenceService() {
        // Names the worker thread.
        super("GeofenceTransitionsIS");
    }

    /**
     * Returns the label for a given transition type.
     */
    private String getTransitionLabel(int transitionType) {
        // Only 1 and 2 get their own label. onHandleIntent passes only those two values, so the
        // default label is a fallback for any other value.
        switch (transitionType) {
            case 1: // entered
                return getString(R.string.geofence_transition_entered);
            case 2: // exited
                return getString(R.string.geofence_transition_exited);
            default:
                return getString(R.string.unknown_lable);
        }
    }

    /**
     * Returns the transition type and a list of geofence ids triggered by this transition.
     */
    private String buildTransitionMessage(Context context, int geofenceTransition,
                                          List triggeringGeofences) {

        String geofenceTransitionString = getTransitionLabel(geofenceTransition);

        // Get the Ids of each geofence that was triggered.
        ArrayList triggeringGeofencesIdsList = new ArrayList();
        // Ids keep the order of the triggering list. Each element is cast to Geofence, so any
        // other element type throws ClassCastException.
        for (int i = 0; i < triggeringGeofences.size(); i++) {
            Geofence geofence = (Geofence) triggeringGeofences.get(i);
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        String triggeringGeofencesIdsString = TextUtils.join(", ", triggeringGeofencesIdsList);

        // With ids "a" and "b" the result is the label followed by ": a, b". An empty list leaves
        // the label followed by ": " alone.
        return geofenceTransitionString + ": " + triggeringGeofencesIdsString;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event is logged and dropped, so no broadcast goes out for it.
        if (geofencingEvent.hasError()) {
            String errorMessage = StringResources
                    .getMessage(this,
                            geofencingEvent.getErrorCode());
            Log.e("GeofenceTransitionsIS", errorMessage);
            return;
        }


        // Get the transition type.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // Test that the reported transition was of interest (1 = enter, 2 = exit).
        if (geofenceTransition == 1 ||
                geofenceTransition == 2) {
            // Log the transition details and broadcast it.
            Log.i("GeofenceTransitionsIS", buildTransitionMessage(this, geofenceTransition, geofencingEvent.getTriggeringGeofences()));
            // Enter and exit are both sent under the ACTION_ENTER action. Receivers must read the
            // int extra (1 or 2) to tell them apart.
            sendBroadcast(new Intent("com.velrolio.core.GeofenceService.ACTION_ENTER").putExtra("com.velrolio.core.GeofenceService.EXTRA", geofenceTransition));
        } else {
            // Log the error.
            Log.e("GeofenceTransitionsIS", getString(R.string.geofence_transition_invalid_type,
                    geofenceTransition));
        }
    }
}
