/*
 * MoeCallback whose background step records a NOTIFICATION_CLICKED_MOE event through MoEService,
 * with the notification id as its only attribute. Its main-thread step does nothing, since execute
 * returns null.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a click on a push notification (message 9).
 */
public class NotificationClickHandler implements MoeCallback {

    final MoEService moeService;

    public NotificationClickHandler(MoEService moeService) {
        this.moeService = moeService;
    }

    @Override
    public Object execute(Context context, Object notificationId) {
        try {
            JSONObject attributes = new JSONObject();
            attributes.put("notification_id", notificationId);
            MoEService.trackEvent(moeService, "NOTIFICATION_CLICKED_MOE", attributes, context);
        } catch (JSONException e) {
            // If the attribute cannot be put, the error is logged and no event is tracked.
            Log.e(AnalyticsTracker.TAG, "NotificationClickHandler", e);
        }
        return null;
    }

    @Override
    public void deliver(Context context, Object result) {
    }
}
