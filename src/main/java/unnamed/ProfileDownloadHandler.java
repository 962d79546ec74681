/*
 * Callback for profile downloads. On success it logs the photo value and, through a FriendDbHelper
 * built from the provider's context, marks the friend rows with that primaryContact as
 * image-synced. On failure it only logs, so isImageSynced keeps its old value.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;

import com.velrolio.core.providers.SaferProvider;

public class ProfileDownloadHandler implements ProfileDownloadCallback {
    final SaferProvider provider;

    public ProfileDownloadHandler(SaferProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onProfileDownloaded(ContentValues uri) {
        Log.d("SaferProvider", "profile downloaded:" + uri.getAsString("photo"));
        FriendDbHelper dbHelper = FriendDbHelper.create(provider.getContext());
        // The ContentValues must carry primaryContact, because markImageSynced matches friends
        // rows by that value.
        dbHelper.markImageSynced(uri.getAsString("primaryContact"));
    }

    @Override
    public void onProfileDownloadFailed(ContentValues uri) {
        Log.d("SaferProvider", "profile download failed:" + uri.getAsString("photo"));
    }
}
