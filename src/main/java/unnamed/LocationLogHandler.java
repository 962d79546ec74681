/*
 * Stores each successful SOS location poll reply in the SOS get-location table, as raw JSON text
 * under the current activity id; other replies are only logged.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;

import org.json.JSONObject;

class LocationLogHandler
implements JsonResponseCallback
{
	final LocationPollTask task;

	LocationLogHandler(LocationPollTask locationPollTask)
	{
		this.task = locationPollTask;
	}

	public void onResponse(JSONObject response)
	{
		try
		{
			Log.e("LocationService", response.toString());
			// A reply without a status key throws JSONException, which the catch below absorbs, so
			// nothing is stored.
			if (response.getString("status").equals("success"))
			{
				ContentValues values = new ContentValues();
				values.put("activityId", PreferenceStore.getActivityId(task.service));
				values.put("data", response.toString());
				task.service.getContentResolver().insert(SosGetLocationTable.contentUri, values);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
