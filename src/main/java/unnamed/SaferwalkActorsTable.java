/*
 * Content URI for the saferwalkActors path, which getActorsByUser queries.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SaferwalkActorsTable implements BaseColumns {
    public static final Uri contentUri = Uri.withAppendedPath(ProviderUris.baseUri, "saferwalkActors");

}
