package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.core.services.LocationService;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

class SaferWalkResponseHandler
implements JsonResponseCallback
{
	final SaferWalkPollTask task;

	SaferWalkResponseHandler(SaferWalkPollTask saferWalkPollTask)
	{
		this.task = saferWalkPollTask;
	}

	/**
	 * The full response is broadcast before any field is read, so listeners get it even if a later
	 * field is missing and the row is skipped.
	 */
	public void onResponse(JSONObject paramJSONObject)
	{
		try
		{
			Log.e("LocationService Get SW", paramJSONObject.toString());
			if (paramJSONObject.getString("status").equals("success"))
			{
				task.service.sendBroadcast(new Intent("com.velrolio.core.services.ACTION_LOCATION_DATA").putExtra("com.velrolio.core.services.EXTRA_LOCATION", paramJSONObject.toString()));
				double d1 = paramJSONObject.getJSONObject("location").getDouble("lat");
				double d2 = paramJSONObject.getJSONObject("location").getDouble("lng");
				String str1 = paramJSONObject.getString("activityid");
				String str2 = paramJSONObject.getJSONObject("location").getString("address");
				String str3 = paramJSONObject.getJSONObject("location").getString("userDefineTime");
				LatLng localLatLng = new LatLng(d1, d2);
				// A row is stored on the first response or when the point is more than 50 m from
				// the previous response. The last LatLng is updated every time, so slow drift in
				// steps of 50 m or less is never stored.
				boolean moved = (LocationService.getLastLatLng(task.service) == null) || (CoreUtils.distanceMeters(LocationService.getLastLatLng(task.service).latitude, LocationService.getLastLatLng(task.service).longitude, d1, d2) > 50.0F);
				LocationService.setLastLatLng(task.service, localLatLng);
				if (moved)
				{
					LocationService.setCalendar(task.service, new GregorianCalendar());
					String str4 = String.valueOf(LocationService.getCalendar(task.service).get(Calendar.MINUTE));
					if (str4.length() == 1)
						str4 = "0" + str4;
					int i = LocationService.getCalendar(task.service).get(Calendar.HOUR)%12;
					if (LocationService.getCalendar(task.service).get(Calendar.AM_PM) == 0)
						str4 = String.valueOf(i) + ":" + str4 + " AM";
					else
					{
						if (i == 0)
							i = 12;
						str4 = String.valueOf(i) + ":" + str4 + " PM";
					}
					ContentValues localContentValues = new ContentValues();
					localContentValues.put("saferwalk_id", str1);
					localContentValues.put("lat", Double.valueOf(d1));
					localContentValues.put("lng", Double.valueOf(d2));
					// Stored as already synced. The time is the server's userDefineTime, not the
					// local clock.
					localContentValues.put("isSync", "true");
					localContentValues.put("time", str3);
					localContentValues.put("address", str2);
					task.service.getContentResolver().insert(SaferwalkLocationTable.contentUri, localContentValues);
				}
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
