/*
 * Runs when an in-app message is clicked. It sends an IN_APP_CLICKED event tagged with the
 * message's campaign id, then sets msgclicked to 1 on the message's own row in the inapps table.
 * It returns no result, and its deliver step does nothing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.InAppMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a click on an in-app message (message 14): the click event, and the stored row is
 * marked clicked.
 */
public class InAppClickHandler implements MoeCallback {

    final MoEService moeService;

    public InAppClickHandler(MoEService moeService) {
        this.moeService = moeService;
    }

    @Override
    public Object execute(Context context, Object inAppMessage) {
        InAppMessage message = (InAppMessage) inAppMessage;
        try {
            JSONObject attributes = new JSONObject();
            attributes.put("gcm_campaign_id", message.campaignId);
            MoEService.trackEvent(moeService, "IN_APP_CLICKED", attributes, context);
        } catch (JSONException e) {
            Log.e(AnalyticsTracker.TAG, "InAppClickHandler", e);
        }
        // Only messages that have a stored row (rowId above zero) are updated. The row URI is the
        // inapps URI with the id appended, for example .../inapps/42.
        if (message.rowId > 0) {
            ContentValues values = new ContentValues();
            values.put("msgclicked", 1);
            context.getContentResolver().update(InAppUri.getContentUri(context).buildUpon()
                    .appendPath(String.valueOf(message.rowId)).build(), values, null, null);
        }
        return null;
    }

    @Override
    public void deliver(Context context, Object result) {
    }
}
