/*
 * Lazily created singleton that hands every caller the same PushMessageHandler, which is built
 * once together with the router.
 */
package unnamed;

import android.content.Context;

/**
 * Gives the handler for pushes sent by the SDK backend.
 */
public final class PushRouter {

    private static PushRouter instance;

    private final PushMessageHandler pushHandler = new PushMessageHandler();

    private PushRouter() {
    }

    public static synchronized PushRouter getInstance(Context context) {
        if (instance == null)
            instance = new PushRouter();
        return instance;
    }

    public PushMessageHandler getPushHandler() {
        return pushHandler;
    }
}
