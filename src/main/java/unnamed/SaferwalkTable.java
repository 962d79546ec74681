/*
 * Content URI for the saferwalk path under the shared provider base URI.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SaferwalkTable implements BaseColumns {
    public static final Uri contentUri = Uri.withAppendedPath(ProviderUris.baseUri, "saferwalk");

}
