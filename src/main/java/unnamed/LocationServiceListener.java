/*
 * Receives location fixes for the service, records each as the last location, saves it to
 * preferences and rebroadcasts it with the LOCATION action.
 */
package unnamed;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationListener;

import com.velrolio.core.services.LocationService;

public class LocationServiceListener
implements LocationListener
{
	final LocationService service;

	public LocationServiceListener(LocationService service)
	{
		this.service = service;
	}

	public void onLocationChanged(Location location)
	{
		// The last location is set before the null check, so a null fix also clears it.
		LocationService.setLastLocation(service,location);
		// A null fix falls back to GPS: it registers GPS updates every 60000 ms or 10 m through
		// GpsUpdateListener and broadcasts the last known GPS fix, which may itself be null.
		if (location == null)
		{
			if (LocationService.getLocationManager(service) != null)
			{
				LocationService.getLocationManager(service).requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 10.0F, new GpsUpdateListener(this));
				Location lastKnownLocation = LocationService.getLocationManager(service).getLastKnownLocation(LocationManager.GPS_PROVIDER);
				service.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION").putExtra("com.velrolio.core.services.EXTRA_LOCATION", lastKnownLocation));
			}
		}
		else
		{
			PreferenceStore.saveLastLocation(service, location);
			service.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION").putExtra("com.velrolio.core.services.EXTRA_LOCATION", location));
		}
	}
}
