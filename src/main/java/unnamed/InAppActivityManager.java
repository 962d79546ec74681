/*
 * Process-wide singleton that keeps a weak reference to the last registered activity and filters
 * the stored in-app messages down to the self-handled type. The weak reference means a registered
 * activity can still be garbage-collected after it is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.moe.pushlibrary.models.InAppMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Knows the in-app aware activity on screen and the self-handled in-apps (type 3: the app draws
 * them itself, so MoEService caches no images for them).
 */
public final class InAppActivityManager {

    static final int TYPE_SELF_HANDLED = 3;

    private static InAppActivityManager instance;

    private WeakReference<Activity> currentActivity;

    private InAppActivityManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized InAppActivityManager getInstance() {
        if (instance == null)
            instance = new InAppActivityManager();
        return instance;
    }

    public void registerActivity(Activity activity, InAppAwareActivity inAppAwareActivity) {
        // Each call replaces the previous reference, so only the latest registered activity is
        // remembered.
        currentActivity = new WeakReference<Activity>(activity);
    }

    public ArrayList<InAppMessage> getSelfHandledInApps(Context context) {
        ArrayList<InAppMessage> selfHandled = new ArrayList<InAppMessage>();
        // Takes the full list from EventManager each time and keeps only type 3 messages, in their
        // original order.
        for (InAppMessage message : EventManager.getInstance(context).getInAppMessages(context, false)) {
            if (message.type == TYPE_SELF_HANDLED)
                selfHandled.add(message);
        }
        return selfHandled;
    }
}
