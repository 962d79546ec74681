/*
 * Base content URI of the app's provider; each table class appends one path segment to it.
 */
package unnamed;

import android.net.Uri;

public class ProviderUris {
    public static final Uri baseUri = Uri.parse("content://com.velrolio.android.provider");
}
