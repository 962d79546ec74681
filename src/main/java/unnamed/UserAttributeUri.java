package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * The content URI of the SDK's userattributes table (served by MoEProvider).
 */
public final class UserAttributeUri {

    private UserAttributeUri() {
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".moengage.provider/userattributes");
    }
}
