/*
 * Routes broadcast actions to the location service. Each action is first stored on the service
 * with setAction, then matched against a chain of action strings; only the first match runs, and
 * an unmatched action is only stored. Start actions create a new Handler and post one of the
 * service's runnables. Stop actions remove that runnable and set the handler to null, which also
 * ends the poll tasks that repost themselves only while their handler is non-null. Several
 * branches also leave the foreground or show the walk notification.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.velrolio.android.saferwalk.SaferWalkActivity;
import com.velrolio.core.services.GeofenceService;
import com.velrolio.core.services.LocationService;

public class ServiceActionReceiver
        extends BroadcastReceiver
{
  final LocationService service;

  public ServiceActionReceiver(LocationService service)
  {
    this.service = service;
  }

  public void onReceive(Context context, Intent intent)
  {
    LocationService.setAction(service, intent.getAction());
    if (LocationService.getAction(service).equals("com.velrolio.guardian.SOS_FINISHED_GCM"))
    {
      // Only the foreground notification is removed; handlers and their runnables are left as they
      // are.
      service.stopForeground(true);
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.services.LOCATION_SERVICE_GET"))
    {
      service.stopLocationUpdates();
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.services.LOCATION_SERVICE_STOP"))
    {
      service.requestLocationUpdates();
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.services.LAST_LOCATION"))
    {
      service.stopLocationUpdates();
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.services.GET_N_POST_LOCATION"))
    {
      LocationService.runSosMonitoring(service);
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.services.STOP_LOCATION"))
    {
      if (LocationService.getHandler(service) != null)
      {
    	// Setting each handler to null matters as well as removing callbacks: a task already
    	// running when this arrives checks its handler before reposting.
    	LocationService.getHandler(service).removeCallbacks(service.startRunnable);
    	LocationService.setHandler(service, null);
      }
      if (LocationService.getUpdateHandler(service) != null)
      {
    	LocationService.getUpdateHandler(service).removeCallbacks(service.locationUpdateRunnable);
    	LocationService.setUpdateHandler(service, null);
      }
      LocationService.endForeground(service);
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.services.START_SAFER_WALK"))
    {
    	// new Handler() binds to the looper of the thread calling onReceive, so updateRunnable
    	// runs on that thread.
    	LocationService.setHandler(service, new Handler());
      LocationService.getHandler(service).post(service.updateRunnable);
      LocationService.startWalkNotification(service);
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.services.STOP_SAFER_WALK"))
    {
      // The walk's destination fence goes with the walk.
      LocationServices.GeofencingApi.removeGeofences(LocationService.getApiClient(service), PendingIntent.getService(service, 0, new Intent(service, GeofenceService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
      if (LocationService.getHandler(service) != null)
      {
    	LocationService.getHandler(service).removeCallbacks(service.updateRunnable);
    	LocationService.setHandler(service, null);
      }
      LocationService.endForeground(service);
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.services.GET_SAFER_WALK_START"))
    {
    	LocationService.setUpdateHandler(service, new Handler());
      LocationService.getUpdateHandler(service).post(service.safetyRunnable);
      LocationService.startWalkNotification(service);
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.services.GET_SAFER_WALK_STOP"))
    {
      // Foreground ends only when an update handler exists; a stop with no update handler does
      // nothing.
      if (LocationService.getUpdateHandler(service) != null)
      {
    	LocationService.getUpdateHandler(service).removeCallbacks(service.safetyRunnable);
        LocationService.setUpdateHandler(service, null);
        LocationService.endForeground(service);
      }
    }
    else if (LocationService.getAction(service).equals("com.velrolio.core.GeofenceService.ACTION_ENTER"))
    {
      // A missing extra reads as -1, which never equals the enter transition, so only a real enter
      // starts the countdown.
      int geofenceTransition = intent.getIntExtra("com.velrolio.core.GeofenceService.EXTRA", -1);
      if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER)
        LocationService.startWalkCountdown(service);
    }
    else if (intent.getAction().equals("com.velrolio.android.saferwalk.SaferWalkActivity.ACTION_YES"))
    {
      // Both answers replace the current foreground notification with the walk notification; a yes
      // also broadcasts the sticky-click action with GEO_CLOSE as its data.
      LocationService.endForeground(service);
      LocationService.startWalkNotification(service);
      service.sendBroadcast(new Intent("com.leaf.safer.SOSFinalReceiver.SW_STICKY_CLICKED").putExtra("com.velrolio.core.Location.ACTION_DATA", "GEO_CLOSE"));
    }
    else if (intent.getAction().equals("com.velrolio.android.saferwalk.SaferWalkActivity.ACTION_NO"))
    {
      LocationService.endForeground(service);
      LocationService.startWalkNotification(service);
    }
    else if (LocationService.getAction(service).equals("com.velrolio.android.saferwalk.SAFER_WALK_FINISHED"))
    {
      service.stopForeground(true);
    }
    else if (LocationService.getAction(service).equals("com.leaf.safer.SOSFinalReceiver.SW_STICKY_CLICKED"))
    {
      // Any pending timeout runnable is cancelled before the activity opens.
      if (LocationService.getTimeoutHandler(service) != null)
    	LocationService.getTimeoutHandler(service).removeCallbacks(LocationService.getTimeoutRunnable(service));
      // The received intent itself, extras included, is retargeted to SaferWalkActivity;
      // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context.
      intent.setClass(context, SaferWalkActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
      context.startActivity(intent);
    }
    else if (LocationService.getAction(service).equals("com.leaf.safer.SW_CLOSE_CANCEL"))
    {
      // Only the pending timeout is cancelled; handlers and notifications are left unchanged.
      if (LocationService.getTimeoutHandler(service) != null)
    	LocationService.getTimeoutHandler(service).removeCallbacks(LocationService.getTimeoutRunnable(service));
    }
  }
}
