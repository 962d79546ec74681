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

/**
 * Handles the server reply to closing a walk. On success it tears down walk state and opens the
 * summary screen. The progress dialog is dismissed after every outcome.
 */
public class CloseWalkResponseHandler
  implements JsonResponseCallback
{
  final SaferWalkActivity activity;
  
  public CloseWalkResponseHandler(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResponse(JSONObject jSONObject)
  {
    try
    {
      String running = jSONObject.toString();
      Log.d(SaferWalkActivity.getTag(this.activity), "SaferWalk.close: " + running);
      // has() guards an absent key, so a reply without "success" falls through to the reason
      // branch instead of throwing.
      if ((jSONObject.has("success")) && (jSONObject.getBoolean("success")))
      {
        SaferWalkActivity.walkActive = false;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("onGoing", "false");
        // Every row still marked onGoing is closed, not just the current walk. The end time,
        // however, goes only on the current walk id.
        this.activity.getContentResolver().update(SaferwalkTable.contentUri, localContentValues, "onGoing=?", new String[] { "true" });
        ContentValues localContentValues2 = new ContentValues();
        localContentValues2.put("endTime", SaferUtils.getCurrentTime());
        this.activity.getContentResolver().update(SaferwalkTable.contentUri, localContentValues2, "saferwalk_id=?", new String[] { SaferWalkActivity.getWalkId(this.activity) });
        // Stops the walk and location services and clears the stored walk id before the UI is
        // touched.
        this.activity.sendBroadcast(new Intent("com.velrolio.core.services.STOP_SAFER_WALK"));
        PreferenceStore.setSaferWalkId(this.activity, "");
        this.activity.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_STOP"));
        this.activity.stopWalk();
        PreferenceStore.setSaferwalkActivity(this.activity, "");
        SaferWalkActivity.getLocateButton(this.activity).setVisibility(View.GONE);
        // Local teardown is already done here. A JSONException from the summary parsing below
        // still lands in the catch, which stops location again and shows a message.
        JSONObject localJSONObject = jSONObject.getJSONObject("summary");
        JSONArray localJSONArray = localJSONObject.getJSONArray("locations");
        ArrayList localArrayList = new ArrayList();
        // An empty locations array gives an empty list, which is still passed to the summary.
        if (localJSONArray.length() > 0) {
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            JSONObject localJSONObject2 = localJSONArray.getJSONObject(i).getJSONObject("coordinates");
            double d1 = Double.parseDouble(localJSONObject2.getString("lat"));
            LatLng localLatLng = new LatLng(d1, Double.parseDouble(localJSONObject2.getString("lng")));
            localArrayList.add(localLatLng);
          }
        }
        JSONObject localJSONObject1 = localJSONObject.getJSONObject("src");
        String srcAddr = localJSONObject1.getString("srcAddr");
        String srcLat = localJSONObject1.getJSONObject("coordinates").getString("lat");
        String srcLng = localJSONObject1.getJSONObject("coordinates").getString("lng");
        JSONObject dstObj = localJSONObject.getJSONObject("dst");
        String destAddr = dstObj.getString("dstAddr");
        String destLat = dstObj.getJSONObject("coordinates").getString("lat");
        String destLng = dstObj.getJSONObject("coordinates").getString("lng");
        String arrivedTime = localJSONObject.getString("created");
        String endTime = localJSONObject.getString("ended");
        // If date formatting fails, the raw server strings are passed on unchanged.
        try
        {
          arrivedTime = SaferUtils.formatDate(arrivedTime);
          endTime = SaferUtils.formatDate(endTime);
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
        Intent localIntent = new Intent(this.activity, SaferWalkSummary.class);
        localIntent.putExtra("SW_ID", SaferWalkActivity.getWalkId(this.activity));
        localIntent.putExtra("listSummary", localArrayList);
        localIntent.putExtra("SOURCE_ADDRESS", srcAddr);
        localIntent.putExtra("SRC_LAT", srcLat);
        localIntent.putExtra("SRC_LNG", srcLng);
        localIntent.putExtra("DEST_ADDRESS", destAddr);
        localIntent.putExtra("DST_LAT", destLat);
        localIntent.putExtra("DST_LNG", destLng);
        localIntent.putExtra("START_TIME", arrivedTime);
        localIntent.putExtra("END_TIME", endTime);
        // 0x10000000 | 0x04000000, i.e. FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TOP.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(localIntent);
        this.activity.finish();
      }
      else if (jSONObject.has("reason"))
      {
        String reason = jSONObject.getString("reason");
        SaferUtils.showMessageDialog(this.activity, reason, this.activity.getString(R.string.ok));
      }
      else
      {
        SaferUtils.showMessage(this.activity, this.activity.getString(R.string.sorry_try_again));
      }
    }
    catch (JSONException localJSONException)
    {
      // A JSON error marks the walk inactive and stops location, without updating the walk rows.
      localJSONException.printStackTrace();
      SaferWalkActivity.walkActive = false;
      this.activity.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_STOP"));
      SaferUtils.showMessage(this.activity, this.activity.getString(R.string.sorry_try_again));
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      SaferUtils.showMessage(this.activity, this.activity.getString(R.string.sorry_try_again));
    }
    // Runs after every branch, including both catches.
    if (SaferWalkActivity.getProgressDialog(this.activity).isShowing()) {
      SaferWalkActivity.getProgressDialog(this.activity).dismiss();
    }
  }
}
