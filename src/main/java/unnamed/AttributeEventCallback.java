/*
 * Adds each attribute event to the EventManager store. When the event's details contain
 * USER_ATTRIBUTE_UNIQUE_ID, it also runs the interaction sync task right after storing. The result
 * is always null, so deliver only hands it to an empty notifyCompleted.
 */
package unnamed;

import android.content.Context;

import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.Event;

/**
 * Stores attribute events. Unique-id attributes also run the interaction sync task.
 */
public class AttributeEventCallback implements MoeCallback {

    final MoEService moeService;

    public AttributeEventCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    @Override
    public Object execute(Context context, Object eventObject) {
        return processEvent(context, (Event) eventObject);
    }

    public Void processEvent(Context context, Event event) {
        EventManager.getInstance(context).addEvent(event, context);
        if (event.details.contains("USER_ATTRIBUTE_UNIQUE_ID")) {
            // Runs after addEvent, so the unique-id event is already stored when the sync starts.
            moeService.interactionSyncTask.execute(context, null);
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
