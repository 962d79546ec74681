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

	/**
	 * Only a response with status "success" is stored: the whole JSON text goes in "data" under
	 * the current activity id. A missing "status" throws, and the exception is only logged.
	 */
	public void onResponse(JSONObject paramJSONObject)
	{
		try
		{
			Log.e("LocationService", paramJSONObject.toString());
			if (paramJSONObject.getString("status").equals("success"))
			{
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("activityId", PreferenceStore.getActivityId(task.service));
				localContentValues.put("data", paramJSONObject.toString());
				task.service.getContentResolver().insert(SosGetLocationTable.contentUri, localContentValues);
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
