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

	public LocationContentObserver(LocationService paramLocationService, Handler paramHandler)
	{
		super(paramHandler);
		this.service = paramLocationService;
	}

	public void onChange(boolean paramBoolean)
	{
		onChange(paramBoolean, null);
	}

	public void onChange(boolean paramBoolean, Uri paramUri)
	{
	    // Self-changes and changes reported on the table's base URI are ignored. Only a
	    // row-specific URI goes on to be queried and posted.
	    if ((paramBoolean) || (paramUri == null) || (paramUri.equals(SaferwalkLocationTable.contentUri)))
	      return;
	    Cursor localCursor = service.getContentResolver().query(paramUri, null, null, null, null);
	    if (localCursor.getCount() > 0)
	    {
	      LocationService.setCalendar(service, new GregorianCalendar());
	      // The same UTC timestamp goes into both the post and the callback, with the row _id.
	      String str1 = SaferUtils.getUtcTimestamp();
	      localCursor.moveToFirst();
	      String str2 = localCursor.getString(localCursor.getColumnIndex("lat"));
	      String str3 = localCursor.getString(localCursor.getColumnIndex("lng"));
	      String str4 = localCursor.getString(localCursor.getColumnIndex("head"));
	      LatLng localLatLng = new LatLng(Double.parseDouble(str2), Double.parseDouble(str3));
	      // The value kept via setDistance is the previous point's time in milliseconds. The first
	      // point only records the target and time, and the speed keeps its previous value.
	      if ((LocationService.getTargetLatLng(service) != null) && (LocationService.getDistance(service) != 0L))
	      {
	        long l = LocationService.distanceBetween(localLatLng.latitude, localLatLng.longitude, LocationService.getTargetLatLng(service).latitude, LocationService.getTargetLatLng(service).longitude);
	        // Elapsed time is in whole seconds, and the speed uses integer division. Example: 120
	        // m over 50 s gives 2, not 2.4. Under one second elapsed leaves the speed unchanged.
	        long l1 = (LocationService.getCalendar(service).getTimeInMillis() - LocationService.getDistance(service)) / 1000L;
	        if (l1 != 0L)
	          LocationService.setSpeed(service, (double) (l / l1));
	        Location localLocation1 = new Location("PRE");
	        localLocation1.setLatitude(LocationService.getTargetLatLng(service).latitude);
	        localLocation1.setLongitude(LocationService.getTargetLatLng(service).longitude);
	        Location localLocation2 = new Location("CURRENT");
	        localLocation2.setLatitude(localLatLng.latitude);
	        localLocation2.setLongitude(localLatLng.longitude);
	        // The heading read from the row is replaced by the bearing from the previous point to
	        // this one.
	        str4 = String.valueOf(localLocation1.bearingTo(localLocation2));
	        LocationService.setTargetLatLng(service, localLatLng);
	        LocationService.setDistance(service, LocationService.getCalendar(service).getTimeInMillis());
	      }
	      else
	      {
	    	LocationService.setTargetLatLng(service, localLatLng);
	    	LocationService.setDistance(service, LocationService.getCalendar(service).getTimeInMillis());
	      }
	      String str5 = localCursor.getString(localCursor.getColumnIndex("_id"));
	      SaferWalkApi.postSaferWalkLocation(service, PreferenceStore.getSaferWalkId(service), new LatLng(Double.parseDouble(str2), Double.parseDouble(str3)), str1, str4, String.valueOf(LocationService.getSpeed(service)), new LocationUpdateCallback(this, str1, str5));
	    }
	    localCursor.close();
	}
}
