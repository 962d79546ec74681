package unnamed;

import android.support.v4.content.LocalBroadcastManager;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to one location upload; on success it marks the saferwalk row with this
 * _id as synced and stores the returned eta and distance.
 */
class LocationUpdateCallback implements JsonResponseCallback {
    final LocationContentObserver owner;
    final String time;
    final String swId;

    LocationUpdateCallback(LocationContentObserver owner, String time, String swId) {
        this.owner = owner;
        this.time = time;
        this.swId = swId;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.e("LocationServicejordan", jsonObject.toString());

        try {
            // Only the string "true" counts; any other value, or a missing key (JSONException),
            // leaves the row and the actors table untouched.
            if (jsonObject.getString("success").equals("true")) {
                ContentValues values = new ContentValues();
                values.put("isSync", "true");
                // The time stored is the one given when this callback was created, not the time of
                // the reply.
                values.put("time", time);

                JSONObject messageObject = jsonObject.getJSONObject("data");
                String eta = messageObject.getString("eta");
                String distance = messageObject.getString("distance");

                values.put("eta", eta);
                values.put("distance", distance);
                owner.service.getContentResolver().update(SaferwalkLocationTable.contentUri, values, "_id=?", new String[]{swId});

                // Sent after the row update, so receivers that reload by sw_id see the new eta and
                // distance.
                Intent intent = new Intent("LocationUpdate");
                intent.putExtra("sw_id", swId);
                LocalBroadcastManager.getInstance(owner.service).sendBroadcast(intent);
                if (messageObject.has("actors")) {
                    String id = PreferenceStore.getSaferWalkId(owner.service);
                    String actorJson = messageObject.getJSONArray("actors").toString();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("saferwalk_id", id);
                    contentValues.put("actorJson", actorJson);
                    // This query tests whether an actors row exists for this saferwalk_id; if one
                    // does, the code updates instead of inserting.
                    Cursor cursor = owner.service.getContentResolver().query(SaferwalkActorsTable.contentUri, null, "saferwalk_id=?", new String[]{id}, "_ID DESC");
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        owner.service.getContentResolver().update(SaferwalkActorsTable.contentUri, contentValues, "saferwalk_id=?", new String[]{id});
                    } else {
                        owner.service.getContentResolver().insert(SaferwalkActorsTable.contentUri, contentValues);
                    }
                    cursor.close();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
