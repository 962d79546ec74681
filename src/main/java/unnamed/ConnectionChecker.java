package unnamed;

import android.content.Context;

/**
 * Tells whether the device has a connected active network.
 */
public class ConnectionChecker {
    private final Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return SaferUtils.isNetworkAvailable(context);
    }

    public boolean isOnline() {
        return SaferUtils.isNetworkAvailable(context);
    }
}
