/*
 * Handles each SaferWalk location poll reply. On status success it broadcasts the raw JSON. It
 * then reads the reported point, address and time. The point is inserted into the SaferWalk
 * location table as an already-synced row when it is the first point or lies more than 50 m from
 * the previous reply's point.
 */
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
	 * The full response is broadcast before its location fields are read, so listeners get it even if a
	 * field is missing and the row is skipped.
	 */
	public void onResponse(JSONObject response)
	{
		try
		{
			Log.e("LocationService Get SW", response.toString());
			// A missing status key or location field throws, and the catch below skips the reply.
			if (response.getString("status").equals("success"))
			{
				task.service.sendBroadcast(new Intent("com.velrolio.core.services.ACTION_LOCATION_DATA").putExtra("com.velrolio.core.services.EXTRA_LOCATION", response.toString()));
				double lat = response.getJSONObject("location").getDouble("lat");
				double lng = response.getJSONObject("location").getDouble("lng");
				String walkId = response.getString("activityid");
				String address = response.getJSONObject("location").getString("address");
				String time = response.getJSONObject("location").getString("userDefineTime");
				LatLng latLng = new LatLng(lat, lng);
				boolean moved = (LocationService.getLastLatLng(task.service) == null) || (CoreUtils.distanceMeters(LocationService.getLastLatLng(task.service).latitude, LocationService.getLastLatLng(task.service).longitude, lat, lng) > 50.0F);
				// The stored point is replaced on every reply, moved or not; e.g. three replies
				// each 30 m apart store nothing, although the last is 60 m from the first.
				LocationService.setLastLatLng(task.service, latLng);
				if (moved)
				{
					LocationService.setCalendar(task.service, new GregorianCalendar());
					String displayTime = String.valueOf(LocationService.getCalendar(task.service).get(Calendar.MINUTE));
					if (displayTime.length() == 1)
						displayTime = "0" + displayTime;
					int hour = LocationService.getCalendar(task.service).get(Calendar.HOUR)%12;
					if (LocationService.getCalendar(task.service).get(Calendar.AM_PM) == 0)
						displayTime = String.valueOf(hour) + ":" + displayTime + " AM";
					else
					{
						if (hour == 0)
							hour = 12;
						displayTime = String.valueOf(hour) + ":" + displayTime + " PM";
					}
					ContentValues values = new ContentValues();
					values.put("saferwalk_id", walkId);
					values.put("lat", Double.valueOf(lat));
					values.put("lng", Double.valueOf(lng));
					// isSync true marks the row as already on the server, unlike the false rows
					// SaferWalkLocationTask writes.
					values.put("isSync", "true");
					values.put("time", time);
					values.put("address", address);
					task.service.getContentResolver().insert(SaferwalkLocationTable.contentUri, values);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
