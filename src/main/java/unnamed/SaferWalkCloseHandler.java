/*
 * Handles the server's reply to closing a SaferWalk. On success it marks ongoing walks finished,
 * stamps the current walk's end time and converts the summary's locations into a LatLng route. It
 * broadcasts a close-summary intent with the route, both endpoints and the formatted start and end
 * times. It then shows the walk notification, leaves the foreground, broadcasts STOP_SAFER_WALK
 * and clears the stored walk id. An unsuccessful reply, or a JSON error, instead broadcasts a bare
 * close-summary intent aimed at SaferWalkSummary.
 */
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

	SaferWalkCloseHandler(SaferWalkCloseTask closeTask)
	{
		this.task = closeTask;
	}

	public void onResponse(JSONObject response)
	{
		try
		{
			Log.d("LocationService", "SaferWalk.close: " + response.toString());
			// A reply without a success key, or with success false, skips straight to the bare
			// summary broadcast below.
			if ((response.has("success")) && (response.getBoolean("success")))
			{
				ContentValues ongoingValues = new ContentValues();
				ongoingValues.put("onGoing", "false");
				// Every row flagged onGoing is closed, not only the current walk's, while the end
				// time below is written only for the stored walk id.
				task.service.getContentResolver().update(SaferwalkTable.contentUri, ongoingValues, "onGoing=?", new String[] { "true" });
				ContentValues endTimeValues = new ContentValues();
				endTimeValues.put("endTime", SaferUtils.getCurrentTime());
				task.service.getContentResolver().update(SaferwalkTable.contentUri, endTimeValues, "saferwalk_id=?", new String[] { PreferenceStore.getSaferWalkId(task.service) });
				JSONObject summary = response.getJSONObject("summary");
				JSONArray locations = summary.getJSONArray("locations");
				ArrayList route = new ArrayList();
				if (locations.length() > 0);
				// The loop has no exit condition of its own: it adds one LatLng per location
				// entry, and once i reaches the list length it sends the summary and returns, so
				// an empty list yields an empty route.
				for (int i = 0; ; i++)
				{
					if (i >= locations.length())
					{
						JSONObject src = summary.getJSONObject("src");
						String srcAddress = src.getString("srcAddr");
						String srcLat = src.getJSONObject("coordinates").getString("lat");
						String srcLng = src.getJSONObject("coordinates").getString("lng");
						JSONObject dst = summary.getJSONObject("dst");
						String dstAddress = dst.getString("dstAddr");
						String dstLat = dst.getJSONObject("coordinates").getString("lat");
						String dstLng = dst.getJSONObject("coordinates").getString("lng");
						String startTime = summary.getString("created");
						String endTime = summary.getString("ended");
						try
						{
							// If a date fails to format, the unformatted server strings are sent;
							// if only the end fails, the start stays formatted.
							startTime = SaferUtils.formatDate(startTime);
							endTime = SaferUtils.formatDate(endTime);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						Intent summaryIntent = new Intent("com.leaf.safer.SaferWalk.SW_CLOSE_SUMMAERY");
						summaryIntent.putExtra("SW_ID", PreferenceStore.getSaferWalkId(task.service));
						summaryIntent.putExtra("listSummary", route);
						summaryIntent.putExtra("SOURCE_ADDRESS", srcAddress);
						summaryIntent.putExtra("SRC_LAT", srcLat);
						summaryIntent.putExtra("SRC_LNG", srcLng);
						summaryIntent.putExtra("DEST_ADDRESS", dstAddress);
						summaryIntent.putExtra("DST_LAT", dstLat);
						summaryIntent.putExtra("DST_LNG", dstLng);
						summaryIntent.putExtra("START_TIME", startTime);
						summaryIntent.putExtra("END_TIME", endTime);
						task.service.sendBroadcast(summaryIntent);
						LocationService.showWalkNotification(task.service, summaryIntent);
						LocationService.endForeground(task.service);
						task.service.sendBroadcast(new Intent("com.velrolio.core.services.STOP_SAFER_WALK"));
						// The walk id is cleared last, so the calls above still read the finishing
						// walk's id; afterwards SaferWalkPollTask and SaferWalkLocationTask see an
						// empty id and stop recording.
						PreferenceStore.setSaferWalkId(task.service, "");
						return;
					}
					JSONObject coordinates = locations.getJSONObject(i).getJSONObject("coordinates");
					double lat = Double.parseDouble(coordinates.getString("lat"));
					double lng = Double.parseDouble(coordinates.getString("lng"));
					route.add(new LatLng(lat, lng));
				}
			}
			Intent emptySummaryIntent = new Intent(task.service, SaferWalkSummary.class);
			emptySummaryIntent.setAction("com.leaf.safer.SaferWalk.SW_CLOSE_SUMMAERY");
			task.service.sendBroadcast(emptySummaryIntent);
		}
		catch (JSONException e)
		{
			// A JSON error can come after the table updates above, which stay applied; this path
			// also broadcasts LOCATION_SERVICE_STOP before the bare summary.
			e.printStackTrace();
			task.service.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_STOP"));
			Intent errorSummaryIntent = new Intent(task.service, SaferWalkSummary.class);
			errorSummaryIntent.setAction("com.leaf.safer.SaferWalk.SW_CLOSE_SUMMAERY");
			task.service.sendBroadcast(errorSummaryIntent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
