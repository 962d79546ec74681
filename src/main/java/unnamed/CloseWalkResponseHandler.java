/*
 * Handles the server reply to closing a walk. On success it marks the walk finished in the local
 * walk table and preferences, and stops the walk and location services by broadcast. It then reads
 * the walk summary (path points, start and end places, times) from the reply and opens the summary
 * screen in place of this activity. A failure that carries a reason shows it in a dialog; any
 * other failure shows a retry message. The progress dialog is dismissed last, whatever the
 * outcome.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.saferwalk.SaferWalkActivity;
import com.velrolio.android.saferwalk.SaferWalkSummary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloseWalkResponseHandler
  implements JsonResponseCallback
{
  final SaferWalkActivity activity;
  
  public CloseWalkResponseHandler(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResponse(JSONObject response)
  {
    try
    {
      Log.d(SaferWalkActivity.getTag(this.activity), "SaferWalk.close: " + response.toString());
      // success must be present and true. Checking has() first keeps a missing key from throwing a
      // JSONException, which would take the error path that also stops location.
      if ((response.has("success")) && (response.getBoolean("success")))
      {
        SaferWalkActivity.walkActive = false;
        ContentValues onGoingValues = new ContentValues();
        onGoingValues.put("onGoing", "false");
        // Clears the onGoing flag on every row marked ongoing, not only this walk's row, while the
        // end time below is set for this walk id alone.
        this.activity.getContentResolver().update(SaferwalkTable.contentUri, onGoingValues, "onGoing=?", new String[] { "true" });
        ContentValues endTimeValues = new ContentValues();
        endTimeValues.put("endTime", SaferUtils.getCurrentTime());
        this.activity.getContentResolver().update(SaferwalkTable.contentUri, endTimeValues, "saferwalk_id=?", new String[] { SaferWalkActivity.getWalkId(this.activity) });
        this.activity.sendBroadcast(new Intent("com.velrolio.core.services.STOP_SAFER_WALK"));
        PreferenceStore.setSaferWalkId(this.activity, "");
        this.activity.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_STOP"));
        this.activity.stopWalk();
        PreferenceStore.setSaferwalkActivity(this.activity, "");
        SaferWalkActivity.getLocateButton(this.activity).setVisibility(View.GONE);
        JSONObject summary = response.getJSONObject("summary");
        JSONArray locations = summary.getJSONArray("locations");
        // Each location's lat and lng arrive as strings and are parsed into a LatLng. A
        // non-numeric value throws NumberFormatException, which the generic catch handles after
        // the walk has already been marked closed above.
        ArrayList locationList = new ArrayList();
        if (locations.length() > 0) {
          for (int i = 0; i < locations.length(); i++)
          {
            JSONObject coordinates = locations.getJSONObject(i).getJSONObject("coordinates");
            double lat = Double.parseDouble(coordinates.getString("lat"));
            LatLng latLng = new LatLng(lat, Double.parseDouble(coordinates.getString("lng")));
            locationList.add(latLng);
          }
        }
        JSONObject src = summary.getJSONObject("src");
        String srcAddr = src.getString("srcAddr");
        String srcLat = src.getJSONObject("coordinates").getString("lat");
        String srcLng = src.getJSONObject("coordinates").getString("lng");
        JSONObject dstObj = summary.getJSONObject("dst");
        String destAddr = dstObj.getString("dstAddr");
        String destLat = dstObj.getJSONObject("coordinates").getString("lat");
        String destLng = dstObj.getJSONObject("coordinates").getString("lng");
        String arrivedTime = summary.getString("created");
        String endTime = summary.getString("ended");
        // A date that fails to format leaves the raw server string for the summary screen.
        // arrivedTime is formatted first, so if it fails, endTime also stays unformatted.
        try
        {
          arrivedTime = SaferUtils.formatDate(arrivedTime);
          endTime = SaferUtils.formatDate(endTime);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // NEW_TASK with CLEAR_TOP starts the summary screen, and finish() below removes this
        // screen so the closed walk is not returned to.
        Intent summaryIntent = new Intent(this.activity, SaferWalkSummary.class);
        summaryIntent.putExtra("SW_ID", SaferWalkActivity.getWalkId(this.activity));
        summaryIntent.putExtra("listSummary", locationList);
        summaryIntent.putExtra("SOURCE_ADDRESS", srcAddr);
        summaryIntent.putExtra("SRC_LAT", srcLat);
        summaryIntent.putExtra("SRC_LNG", srcLng);
        summaryIntent.putExtra("DEST_ADDRESS", destAddr);
        summaryIntent.putExtra("DST_LAT", destLat);
        summaryIntent.putExtra("DST_LNG", destLng);
        summaryIntent.putExtra("START_TIME", arrivedTime);
        summaryIntent.putExtra("END_TIME", endTime);
        summaryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(summaryIntent);
        this.activity.finish();
      }
      else if (response.has("reason"))
      {
        String reason = response.getString("reason");
        SaferUtils.showMessageDialog(this.activity, reason, this.activity.getString(R.string.ok));
      }
      else
      {
        SaferUtils.showMessage(this.activity, this.activity.getString(R.string.sorry_try_again));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      SaferWalkActivity.walkActive = false;
      this.activity.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_STOP"));
      SaferUtils.showMessage(this.activity, this.activity.getString(R.string.sorry_try_again));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      SaferUtils.showMessage(this.activity, this.activity.getString(R.string.sorry_try_again));
    }
    // Runs after every branch and after either catch, so the dialog is closed whatever the reply
    // was.
    if (SaferWalkActivity.getProgressDialog(this.activity).isShowing()) {
      SaferWalkActivity.getProgressDialog(this.activity).dismiss();
    }
  }
}
