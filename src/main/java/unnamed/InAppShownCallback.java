/*
 * Records that an in-app was shown by passing its rowId and showCount to
 * EventManager.updateInAppShown, then logs whether the update succeeded. Nothing is returned, so
 * deliver hands null to an empty notifyCompleted.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.InAppMessage;

public class InAppShownCallback implements MoeCallback {

    final MoEService moeService;

    public InAppShownCallback(MoEService moeService) {
        this.moeService = moeService;
    }

    @Override
    public Object execute(Context context, Object inAppMessage) {
        return processInAppShown(context, (InAppMessage) inAppMessage);
    }


    public Void processInAppShown(Context context, InAppMessage message) {
        // The message must be non-null because its fields are read directly. The showCount passed
        // is the value on the message as given; it is not incremented here.
        boolean inAppUpdated = EventManager.getInstance(context)
                .updateInAppShown(message.rowId, message.showCount, context);
        if (MoEService.isLoggingEnabled()) {
            Log.d(AnalyticsTracker.TAG, "MoEServices:callbackInAppShown:" +
                    "In App message was updated: " + inAppUpdated);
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
