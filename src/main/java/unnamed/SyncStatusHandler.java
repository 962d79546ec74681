/*
 * Marks one SOS post-location row, chosen by the row id given at construction, as synced when any
 * reply arrives; the reply is only logged, whatever its content.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;

import org.json.JSONObject;

class SyncStatusHandler
  implements JsonResponseCallback
{
  final String id;
  final SyncOwner owner;

  SyncStatusHandler(SyncOwner syncOwner, String rowId)
  {
	  owner = syncOwner;
	  id = rowId;
  }

  public void onResponse(JSONObject response)
  {
    Log.e("LocationService", response.toString());
    ContentValues values = new ContentValues();
    values.put("isSync", "true");
    owner.service.getContentResolver().update(SosPostLocationTable.contentUri, values, "_id=?", new String[] { id });
  }
}
