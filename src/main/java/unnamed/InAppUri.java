package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * The content URI of the SDK's inapps table (served by MoEProvider).
 */
public final class InAppUri {

    private InAppUri() {
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".moengage.provider/inapps");
    }
}
