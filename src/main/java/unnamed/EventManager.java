/*
 * Stores tracked events as rows of the interactions table and in-app messages as rows of the
 * in-app table, through the ContentResolver at the Uris from InteractionUri and InAppUri.
 * addEvent, also reached through trackEvent and onSessionStart, writes events. getInteractions
 * reads them oldest first, and deleteInteractions removes given ones by id. getInAppMessages can
 * first fetch the server's list and upsert each message by campaign id, then reads every row
 * through fromCursor. updateInAppShown and onInboxItemClicked each change one row addressed by row
 * id.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.InAppMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps tracked events (the interactions waiting to be sent) and the synced in-app messages in
 * the SDK's tables.
 */
public final class EventManager {

    /**
     * Created lazily under the class lock in getInstance; the context passed there is not kept,
     * and the instance holds no state.
     */
    private static EventManager instance;

    private EventManager() {
    }

    public static synchronized EventManager getInstance(Context context) {
        if (instance == null)
            instance = new EventManager();
        return instance;
    }

    public void trackEvent(Event event, Context context) {
        addEvent(event, context);
    }

    /**
     * Stores the event as an interaction; the next sendInteractionData sends it.
     */
    public void addEvent(Event event, Context context) {
        ContentValues values = new ContentValues();
        values.put("details", event.details);
        // The stored time is when the row was written, in milliseconds since the epoch.
        values.put("gtime", System.currentTimeMillis());
        context.getContentResolver().insert(InteractionUri.getContentUri(context), values);
    }

    /**
     * The oldest stored interactions, at most limit of them.
     */
    public ArrayList getInteractions(int limit, Context context) {
        ArrayList<Event> interactions = new ArrayList<Event>();
        // The cap travels as a "limit" query parameter and takes effect only if the provider
        // behind the Uri reads it.
        Uri uri = InteractionUri.getContentUri(context).buildUpon()
                .appendQueryParameter("limit", String.valueOf(limit)).build();
        // Ascending _id gives the oldest rows first; columns 0 and 1 follow this projection's
        // order.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id", "details"}, null, null, "_id ASC");
        // A null cursor yields an empty list rather than an error.
        if (cursor == null)
            return interactions;
        try {
            while (cursor.moveToNext()) {
                interactions.add(new Event(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            // The finally block closes the cursor even if building an Event throws.
            cursor.close();
        }
        return interactions;
    }

    public void deleteInteractions(ArrayList interactions, Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = InteractionUri.getContentUri(context);
        for (Object interaction : interactions) {
            // One delete per element, matched on its id; every element must be an Event or the
            // cast throws, and an empty list deletes nothing.
            resolver.delete(uri, "_id = ?", new String[]{String.valueOf(((Event) interaction).id)});
        }
    }

    /**
     * The stored in-app messages; with fromServerSync the server's list is fetched and stored
     * first (a message already stored keeps its show count and click).
     */
    public ArrayList<InAppMessage> getInAppMessages(Context context, boolean fromServerSync) {
        if (fromServerSync) {
            // A null fetch result skips storing, and the rows already stored are still returned.
            List<InAppMessage> synced = ApiClient.fetchInApps(context);
            if (synced != null) {
                for (InAppMessage message : synced) {
                    saveInApp(message, context);
                }
            }
        }
        ArrayList<InAppMessage> messages = new ArrayList<InAppMessage>();
        Cursor cursor = context.getContentResolver().query(InAppUri.getContentUri(context), null, null, null, "_id ASC");
        if (cursor == null)
            return messages;
        try {
            while (cursor.moveToNext()) {
                messages.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    private void saveInApp(InAppMessage message, Context context) {
        ContentValues values = new ContentValues();
        values.put("campaign_id", message.campaignId);
        // A missing payload is stored as NULL, which fromCursor leaves unparsed.
        values.put("payload", message.payload != null ? message.payload.toString() : null);
        values.put("expiry", message.time);
        values.put("max_times", message.maxTimes);
        values.put("delay", message.delayInSecs);
        values.put("gtime", message.globalTime);
        values.put("type", message.type);
        values.put("content", message.content);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = InAppUri.getContentUri(context);
        // Update-then-insert keys rows on campaign_id: a matching row is rewritten in place,
        // keeping show_count and msgclicked since they aren't in values, and insert runs only when
        // no row matched.
        if (resolver.update(uri, values, "campaign_id = ?", new String[]{message.campaignId}) == 0)
            resolver.insert(uri, values);
    }

    static InAppMessage fromCursor(Cursor cursor) {
        InAppMessage message = new InAppMessage();
        // getColumnIndex gives -1 for a column the query lacks, so the cursor must carry every
        // column read here; getInAppMessages passes a null projection, which returns all.
        message.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        message.campaignId = cursor.getString(cursor.getColumnIndex("campaign_id"));
        String payload = cursor.getString(cursor.getColumnIndex("payload"));
        if (!TextUtils.isEmpty(payload)) {
            try {
                message.payload = new JSONObject(payload);
            } catch (JSONException e) {
                Log.e(AnalyticsTracker.TAG, "EventManager:fromCursor", e);
            }
        }
        message.time = cursor.getLong(cursor.getColumnIndex("expiry"));
        // Any non-zero stored value reads as clicked.
        message.clicked = cursor.getInt(cursor.getColumnIndex("msgclicked")) != 0;
        message.maxTimes = cursor.getInt(cursor.getColumnIndex("max_times"));
        message.delayInSecs = cursor.getInt(cursor.getColumnIndex("delay"));
        message.showCount = cursor.getInt(cursor.getColumnIndex("show_count"));
        message.globalTime = cursor.getLong(cursor.getColumnIndex("gtime"));
        message.type = cursor.getInt(cursor.getColumnIndex("type"));
        message.content = cursor.getString(cursor.getColumnIndex("content"));
        return message;
    }

    /**
     * Counts one more showing of the stored message.
     */
    public boolean updateInAppShown(long rowId, int showCount, Context context) {
        ContentValues values = new ContentValues();
        // The new count is the caller's value plus one, not the stored one, so the caller must
        // pass the current showCount; passing 2 stores 3.
        values.put("show_count", showCount + 1);
        Uri uri = InAppUri.getContentUri(context).buildUpon().appendPath(String.valueOf(rowId)).build();
        // True only when the provider reports at least one row changed for the row id appended as
        // a path segment.
        return context.getContentResolver().update(uri, values, null, null) > 0;
    }

    /**
     * Records the start of a session as an event.
     */
    public void onSessionStart(Context context) {
        addEvent(new Event("EVENT_ACTION_SESSION_START", new JSONObject()), context);
    }

    public void onInboxItemClicked(long id, Context context) {
        ContentValues values = new ContentValues();
        // saveInApp never writes msgclicked, so this flag survives later syncs of the same
        // campaign.
        values.put("msgclicked", 1);
        Uri uri = InAppUri.getContentUri(context).buildUpon().appendPath(String.valueOf(id)).build();
        context.getContentResolver().update(uri, values, null, null);
    }
}
