/*
 * Content URI for the saferwalkFavorites path, appended to the shared provider base URI.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SaferwalkFavoritesTable implements BaseColumns {
    public static final Uri contentUri = Uri.withAppendedPath(ProviderUris.baseUri, "saferwalkFavorites");

}
