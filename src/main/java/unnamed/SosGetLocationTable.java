/*
 * Content URI for the sosGetLocation path under the shared provider base URI.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SosGetLocationTable implements BaseColumns {
    public static final Uri contentUri = Uri.withAppendedPath(ProviderUris.baseUri, "sosGetLocation");

}
