package unnamed;

import android.content.ContentValues;
import android.util.Log;

import org.json.JSONObject;

class SyncStatusHandler
  implements JsonResponseCallback
{
  final String id;
  final SyncOwner owner;

  SyncStatusHandler(SyncOwner paramSyncOwner, String paramString)
  {
	  owner = paramSyncOwner;
	  id = paramString;
  }

  /**
   * Any response, whatever its content, marks the row with this _id as synced in the SOS
   * post-location table.
   */
  public void onResponse(JSONObject paramJSONObject)
  {
    Log.e("LocationService", paramJSONObject.toString());
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("isSync", "true");
    owner.service.getContentResolver().update(SosPostLocationTable.contentUri, localContentValues, "_id=?", new String[] { id });
  }
}
