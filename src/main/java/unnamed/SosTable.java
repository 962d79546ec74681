/*
 * Content URI for the sos path under the shared provider base URI.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SosTable implements BaseColumns {
    public static final Uri contentUri = Uri.withAppendedPath(ProviderUris.baseUri, "sos");

}
