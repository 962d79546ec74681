package unnamed;

import android.content.ContentValues;

/**
 * Told when a friend's profile photo has been downloaded (or not); the values are the friend row
 * the download was started for.
 */
public interface ProfileDownloadCallback {

    void onProfileDownloaded(ContentValues values);

    void onProfileDownloadFailed(ContentValues values);
}
