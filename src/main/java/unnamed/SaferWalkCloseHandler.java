package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.saferwalk.SaferWalkSummary;
import com.velrolio.core.services.LocationService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaferWalkCloseHandler
implements JsonResponseCallback
{
	final SaferWalkCloseTask task;

	SaferWalkCloseHandler(SaferWalkCloseTask paramSaferWalkCloseTask)
	{
		this.task = paramSaferWalkCloseTask;
	}

	/**
	 * On success, ongoing walks are marked ended and the end time is stamped. The summary is then
	 * broadcast and the walk id is cleared.
	 */
	public void onResponse(JSONObject paramJSONObject)
	{
		try
		{
			Log.d("LocationService", "SaferWalk.close: " + paramJSONObject.toString());
			if ((paramJSONObject.has("success")) && (paramJSONObject.getBoolean("success")))
			{
				// These table updates happen before the summary is parsed. A malformed summary
				// therefore still leaves the walk marked as ended.
				ContentValues localContentValues1 = new ContentValues();
				localContentValues1.put("onGoing", "false");
				task.service.getContentResolver().update(SaferwalkTable.contentUri, localContentValues1, "onGoing=?", new String[] { "true" });
				ContentValues localContentValues2 = new ContentValues();
				localContentValues2.put("endTime", SaferUtils.getCurrentTime());
				task.service.getContentResolver().update(SaferwalkTable.contentUri, localContentValues2, "saferwalk_id=?", new String[] { PreferenceStore.getSaferWalkId(task.service) });
				JSONObject localJSONObject1 = paramJSONObject.getJSONObject("summary");
				JSONArray localJSONArray = localJSONObject1.getJSONArray("locations");
				ArrayList localArrayList = new ArrayList();
				if (localJSONArray.length() > 0);
				// The loop exits only through the return below. An empty locations array still
				// sends a summary with an empty route.
				for (int i = 0; ; i++)
				{
					if (i >= localJSONArray.length())
					{
						JSONObject localJSONObject2 = localJSONObject1.getJSONObject("src");
						String str1 = localJSONObject2.getString("srcAddr");
						String str2 = localJSONObject2.getJSONObject("coordinates").getString("lat");
						String str3 = localJSONObject2.getJSONObject("coordinates").getString("lng");
						JSONObject localJSONObject3 = localJSONObject1.getJSONObject("dst");
						String str4 = localJSONObject3.getString("dstAddr");
						String str5 = localJSONObject3.getJSONObject("coordinates").getString("lat");
						String str6 = localJSONObject3.getJSONObject("coordinates").getString("lng");
						String str7 = localJSONObject1.getString("created");
						String str8 = localJSONObject1.getString("ended");
						// If date formatting fails, the raw server strings are sent instead.
						try
						{
							str7 = SaferUtils.formatDate(str7);
							str8 = SaferUtils.formatDate(str8);
						}
						catch (Exception localException)
						{
							localException.printStackTrace();
						}
						Intent localIntent = new Intent("com.leaf.safer.SaferWalk.SW_CLOSE_SUMMAERY");
						localIntent.putExtra("SW_ID", PreferenceStore.getSaferWalkId(task.service));
						localIntent.putExtra("listSummary", localArrayList);
						localIntent.putExtra("SOURCE_ADDRESS", str1);
						localIntent.putExtra("SRC_LAT", str2);
						localIntent.putExtra("SRC_LNG", str3);
						localIntent.putExtra("DEST_ADDRESS", str4);
						localIntent.putExtra("DST_LAT", str5);
						localIntent.putExtra("DST_LNG", str6);
						localIntent.putExtra("START_TIME", str7);
						localIntent.putExtra("END_TIME", str8);
						task.service.sendBroadcast(localIntent);
						LocationService.showWalkNotification(task.service, localIntent);
						LocationService.endForeground(task.service);
						task.service.sendBroadcast(new Intent("com.velrolio.core.services.STOP_SAFER_WALK"));
						// Cleared last, because the updates and intent extras above read the
						// stored walk id.
						PreferenceStore.setSaferWalkId(task.service, "");
						return;
					}
					JSONObject localJSONObject4 = localJSONArray.getJSONObject(i).getJSONObject("coordinates");
					double d1 = Double.parseDouble(localJSONObject4.getString("lat"));
					double d2 = Double.parseDouble(localJSONObject4.getString("lng"));
					localArrayList.add(new LatLng(d1, d2));
				}
			}
			// Reached when "success" is absent or false. The summary action is broadcast with no
			// data.
			Intent localIntent1 = new Intent(task.service, SaferWalkSummary.class);
			localIntent1.setAction("com.leaf.safer.SaferWalk.SW_CLOSE_SUMMAERY");
			task.service.sendBroadcast(localIntent1);
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
			task.service.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_STOP"));
			Intent localIntent2 = new Intent(task.service, SaferWalkSummary.class);
			localIntent2.setAction("com.leaf.safer.SaferWalk.SW_CLOSE_SUMMAERY");
			task.service.sendBroadcast(localIntent2);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
