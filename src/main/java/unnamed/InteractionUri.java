package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * The content URI of the SDK's interactions table (served by MoEProvider).
 */
public final class InteractionUri {

    private InteractionUri() {
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".moengage.provider/interactions");
    }
}
