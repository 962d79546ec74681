package unnamed;

import android.content.Context;

/**
 * Gives the holder of the push token and the handler of intents opened from a push.
 */
public final class SessionManager {

    private static SessionManager instance;

    private final PushMessageHandler intentHandler = new PushMessageHandler();

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    public PreferenceHelper getUserSession() {
        return PreferenceHelper.getInstance();
    }

    public PushMessageHandler getIntentHandler() {
        return intentHandler;
    }
}
