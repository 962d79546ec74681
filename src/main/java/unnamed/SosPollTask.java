/*
 * While an SOS is accepted, queues the latest fix in the SOS post-location table under the current
 * activity id. It then reposts the service's start runnable 2000 ms later for as long as the
 * service handler is non-null.
 */
package unnamed;

import android.content.ContentValues;
import android.os.SystemClock;

import com.velrolio.core.services.LocationService;

public class SosPollTask
  implements Runnable
{
  final LocationService service;

  public SosPollTask(LocationService service)
  {
    this.service = service;
  }

  public void run()
  {
	  // Same throttle as SaferWalkLocationTask: write on a first pass, after more than 120000 ms,
	  // or after a move of over 50 m. Previous location and update time live on the service and
	  // are shared with that task, so a write by either resets the throttle for both.
	  if ((PreferenceStore.isSosAccepted(service)) && ((LocationService.getLastUpdateTime(service) == 0L) || (LocationService.getPreviousLocation(service) == null) || (SystemClock.elapsedRealtime() - LocationService.getLastUpdateTime(service) > 120000L) || (CoreUtils.distanceMeters(LocationService.getPreviousLocation(service).getLatitude(), LocationService.getPreviousLocation(service).getLongitude(), LocationService.getLastLocation(service).getLatitude(), LocationService.getLastLocation(service).getLongitude()) > 50.0F)) && (LocationService.getLastLocation(service) != null))
	    {
	      ContentValues values = new ContentValues();
	      values.put("sosId", PreferenceStore.getActivityId(service));
	      values.put("lat", Double.valueOf(LocationService.getLastLocation(service).getLatitude()));
	      values.put("lng", Double.valueOf(LocationService.getLastLocation(service).getLongitude()));
	      service.getContentResolver().insert(SosPostLocationTable.contentUri, values);
	      LocationService.setPreviousLocation(service, LocationService.getLastLocation(service));
	      LocationService.setLastUpdateTime(service, SystemClock.elapsedRealtime());
	    }
	 // Setting the service handler to null, as STOP_LOCATION does, ends this loop.
	 if (LocationService.getHandler(service) != null)
		 LocationService.getHandler(service).postDelayed(service.startRunnable, 2000L);
  }
}
