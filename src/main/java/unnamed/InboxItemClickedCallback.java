/*
 * Handles a click on an inbox item given as a JSON string. execute tracks an inbox click event
 * carrying the gcm_campaign_id, tells EventManager about the click by the item's numeric _id, and
 * sets msgclicked to 1 on that row through the content resolver. A malformed payload or missing
 * key is logged, and the result is always null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxItemClickedCallback implements MoeCallback {

    final MoEService moeService;

    public InboxItemClickedCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    @Override
    public Object execute(Context context, Object itemClicked) {
        return processInboxClick(context, (String) itemClicked);
    }

    public Void processInboxClick(Context context, String inboxData) {
        try {

            JSONObject payloadJson = new JSONObject(inboxData);
            JSONObject properties = new JSONObject();
            // getString throws JSONException when the key is absent, so a payload without
            // gcm_campaign_id stops before any event is tracked.
            properties.put("gcm_campaign_id", payloadJson.getString("gcm_campaign_id"));
            MoEService.trackEvent(moeService, "EVENT_ACTION_INBOX_LIST_ITEM_CLICK", properties, context);
            // If _id is missing, the click event has already been tracked, but neither
            // EventManager nor the row is updated.
            String inboxId = payloadJson.getString("_id");
            EventManager.getInstance(context)
                    .onInboxItemClicked(Long.parseLong(inboxId), context);

            //Mark as clicked in DB
            ContentValues values = new ContentValues();
            values.put("msgclicked", 1);
            // The row URI is the InAppUri content URI with the id appended as its last path
            // segment. No selection is passed, so the URI alone picks the row.
            context.getContentResolver()
                    .update(InAppUri.getContentUri(context)
                            .buildUpon()
                            .appendPath(inboxId)
                            .build(), values, null, null);

        } catch (JSONException e) {
            Log.e(AnalyticsTracker.TAG,
                    "MoEService: callbackInboxItemClicked --> Could not read from payload", e);
        }
        return null;
    }

    @Override
    public void deliver(Context context, Object result) {
        notifyCompleted(context, (Void) result);
    }

    public void notifyCompleted(Context context, Void result) {
        //Nothing to deliver here really
    }
}
