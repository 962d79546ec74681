package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.velrolio.core.services.LocationService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches the SOS post-location table, which SosPollTask fills, and posts each new row to the
 * SOS's location endpoint. SyncStatusHandler marks the row synced when the reply comes.
 */
public class SyncOwner extends ContentObserver {
    final LocationService service;

    public SyncOwner(LocationService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    /**
     * As in LocationContentObserver, self-changes and changes on the table's base URI are
     * ignored; only a row URI is read and posted.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (selfChange || uri == null || uri.equals(SosPostLocationTable.contentUri)) {
            return;
        }
        Cursor cursor = service.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                JSONObject row = new JSONObject();
                JSONObject coordinates = new JSONObject();
                coordinates.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
                coordinates.put("lng", cursor.getString(cursor.getColumnIndex("lng")));
                row.put("coordinates", coordinates);
                row.put("time", SaferUtils.getUtcTimestamp());
                String sosId = cursor.getString(cursor.getColumnIndex("sosId"));
                String rowId = cursor.getString(cursor.getColumnIndex("_id"));
                SaferWalkHttpClient.postSosLocation(service, sosId, row, new SyncStatusHandler(this, rowId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }
}
