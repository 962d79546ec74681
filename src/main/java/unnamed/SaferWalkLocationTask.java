/*
 * While a walk id is stored, records the device's latest fix as an unsynced row of the SaferWalk
 * location table with a timestamp and bearing. It then reposts the service's update runnable 2000
 * ms later.
 */
package unnamed;

import android.content.ContentValues;
import android.os.SystemClock;

import com.velrolio.core.services.LocationService;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class SaferWalkLocationTask  implements Runnable
{
	final LocationService service;

	public SaferWalkLocationTask(LocationService service)
	{
		this.service = service;
	}

	public void run()
	{
	    // A row is written when there is no earlier write or previous location, when more than
	    // 120000 ms (two minutes) of elapsed-realtime have passed, or when the fix is over 50 m
	    // from the last written one; the last location must be non-null here.
	    if ((!PreferenceStore.getSaferWalkId(service).equals("")) && ((LocationService.getLastUpdateTime(service) == 0L) || (LocationService.getPreviousLocation(service) == null) || (SystemClock.elapsedRealtime() - LocationService.getLastUpdateTime(service) > 120000L) || (CoreUtils.distanceMeters(LocationService.getPreviousLocation(service).getLatitude(), LocationService.getPreviousLocation(service).getLongitude(), LocationService.getLastLocation(service).getLatitude(), LocationService.getLastLocation(service).getLongitude()) > 50.0F)))
	    {
	      LocationService.setCalendar(service, new GregorianCalendar());
	      String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(LocationService.getCalendar(service).getTime());
	      // SimpleDateFormat's Z gives an offset such as +0530 at the end; cutting at index 22 and
	      // inserting a colon turns it into +05:30.
	      timestamp = timestamp.substring(0, 22) + ":" + timestamp.substring(22);
	      ContentValues values = new ContentValues();
	      values.put("saferwalk_id", PreferenceStore.getSaferWalkId(service));
	      values.put("lat", Double.valueOf(LocationService.getLastLocation(service).getLatitude()));
	      values.put("lng", Double.valueOf(LocationService.getLastLocation(service).getLongitude()));
	      values.put("isSync", "false");
	      values.put("time", timestamp);
	      values.put("head", Float.valueOf(LocationService.getLastLocation(service).getBearing()));
	      service.getContentResolver().insert(SaferwalkLocationTable.contentUri, values);
	      // Previous location and time change only on a write, so both the interval and the 50 m
	      // test measure from the last stored row.
	      LocationService.setPreviousLocation(service, LocationService.getLastLocation(service));
	      LocationService.setLastUpdateTime(service, SystemClock.elapsedRealtime());
	    }
	    // The runnable is reposted only while the service handler exists, so setting that handler
	    // to null stops this loop.
	    if (LocationService.getHandler(service) != null)
	      LocationService.getHandler(service).postDelayed(service.updateRunnable, 2000L);
	}
}
