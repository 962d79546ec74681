package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * The content URI of the SDK's events table (served by MoEProvider).
 */
public final class EventUri {

    private EventUri() {
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".moengage.provider/events");
    }
}
