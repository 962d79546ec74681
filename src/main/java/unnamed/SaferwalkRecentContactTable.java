/*
 * Content URI for the saferwalkRecentContact path, which getRecentContacts reads in count order.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SaferwalkRecentContactTable implements BaseColumns {
    public static final Uri contentUri = Uri.withAppendedPath(ProviderUris.baseUri, "saferwalkRecentContact");

}
