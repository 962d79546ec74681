/*
 * Watches a content URI for the location service and uploads a changed row as a SaferWalk location
 * point. It reads the row's lat, lng and head columns. The service's stored target point and
 * stored time, set through setTargetLatLng and setDistance, turn consecutive rows into a speed and
 * a bearing. Each pass replaces that point and time with the current row's. It then posts the
 * point with a LocationUpdateCallback holding the timestamp and the row id.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.core.services.LocationService;

import java.util.GregorianCalendar;

@SuppressLint({"NewApi"})
public class LocationContentObserver
extends ContentObserver
{
	final LocationService service;

	public LocationContentObserver(LocationService service, Handler handler)
	{
		super(handler);
		this.service = service;
	}

	public void onChange(boolean selfChange)
	{
		onChange(selfChange, null);
	}

	public void onChange(boolean selfChange, Uri uri)
	{
	    // Self-changes, changes without a URI and changes reported on the whole
	    // SaferwalkLocationTable URI are skipped, so only notifications with some other URI are
	    // queried.
	    if ((selfChange) || (uri == null) || (uri.equals(SaferwalkLocationTable.contentUri)))
	      return;
	    Cursor cursor = service.getContentResolver().query(uri, null, null, null, null);
	    if (cursor.getCount() > 0)
	    {
	      LocationService.setCalendar(service, new GregorianCalendar());
	      String timestamp = SaferUtils.getUtcTimestamp();
	      cursor.moveToFirst();
	      String lat = cursor.getString(cursor.getColumnIndex("lat"));
	      String lng = cursor.getString(cursor.getColumnIndex("lng"));
	      String heading = cursor.getString(cursor.getColumnIndex("head"));
	      LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
	      // With no stored point, or a stored time of zero, the row keeps the heading from its
	      // head column and only seeds the point and time for the next change.
	      if ((LocationService.getTargetLatLng(service) != null) && (LocationService.getDistance(service) != 0L))
	      {
	        long meters = LocationService.distanceBetween(latLng.latitude, latLng.longitude, LocationService.getTargetLatLng(service).latitude, LocationService.getTargetLatLng(service).longitude);
	        // Calendar time and the stored time are both epoch milliseconds; e.g. 120 m covered
	        // 60000 ms after the previous row gives 60 s and a speed of 2.0.
	        long elapsedSeconds = (LocationService.getCalendar(service).getTimeInMillis() - LocationService.getDistance(service)) / 1000L;
	        // Two rows less than a second apart give zero seconds, so the division is skipped and
	        // the previous speed is kept.
	        if (elapsedSeconds != 0L)
	          LocationService.setSpeed(service, (double) (meters / elapsedSeconds));
	        Location previous = new Location("PRE");
	        previous.setLatitude(LocationService.getTargetLatLng(service).latitude);
	        previous.setLongitude(LocationService.getTargetLatLng(service).longitude);
	        Location current = new Location("CURRENT");
	        current.setLatitude(latLng.latitude);
	        current.setLongitude(latLng.longitude);
	        // On later rows the head column is replaced by the bearing from the previous point to
	        // this one.
	        heading = String.valueOf(previous.bearingTo(current));
	        LocationService.setTargetLatLng(service, latLng);
	        LocationService.setDistance(service, LocationService.getCalendar(service).getTimeInMillis());
	      }
	      else
	      {
	    	LocationService.setTargetLatLng(service, latLng);
	    	LocationService.setDistance(service, LocationService.getCalendar(service).getTimeInMillis());
	      }
	      String rowId = cursor.getString(cursor.getColumnIndex("_id"));
	      SaferWalkApi.postSaferWalkLocation(service, PreferenceStore.getSaferWalkId(service), new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), timestamp, heading, String.valueOf(LocationService.getSpeed(service)), new LocationUpdateCallback(this, timestamp, rowId));
	    }
	    cursor.close();
	}
}
