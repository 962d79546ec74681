package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * An activity opened through a deep link gets the link's query parameters as extras.
 */
public final class DeepLinkHandler {

    private DeepLinkHandler() {
    }

    public static void handleIntent(Intent intent) {
        if (intent == null)
            return;
        Uri data = intent.getData();
        if (data == null || data.isOpaque())
            return;
        for (String name : data.getQueryParameterNames()) {
            if (!intent.hasExtra(name))
                intent.putExtra(name, data.getQueryParameter(name));
        }
    }
}
