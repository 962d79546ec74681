/*
 * Content URI for the friends path, used by each FriendDbHelper friend query.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FriendsTable implements BaseColumns {
    public static final Uri contentUri = Uri.withAppendedPath(ProviderUris.baseUri, "friends");

}
