/*
 * Groups three helpers. The first measures the straight-line distance between two coordinates. The
 * second looks up a contact name by phone number through the contacts provider and falls back to a
 * caller string. The third starts a profile image download: it reads the URL and phone from
 * ContentValues, hands them to ApiRequests.fetchImage, and has ImageDownloadCallback2 report back
 * with the same values.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

public class CoreUtils {

    public static float distanceMeters(double latitude, double longitude, double latitude2, double longitude2) {
        // Location.distanceBetween writes the distance in meters to index 0 and bearings after it.
        // Ten slots are more than it needs, and only index 0 is returned.
        float[] intervals = new float[10];
        Location.distanceBetween(latitude, longitude, latitude2, longitude2, intervals);
        return (intervals.length > 0) ? intervals[0] : 0;
    }

    /**
     * Returns notInPhoneBook when the query yields no cursor, when no contact matches, or when the
     * matched name is empty.
     */
    public static String findContactName(Context context, String phoneNumber, String notInPhoneBook) {
        String contactName = null;
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID};

        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null,
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            } else {
                Log.v("CoreUtils", "Contact Not Found @ " + phoneNumber);
            }
            cursor.close();
        }

        return !TextUtils.isEmpty(contactName) ? contactName : notInPhoneBook;
    }

    public static void downloadImage(Context context, ContentValues val, String imageDir, final ProfileDownloadCallback listener) {
        final ContentValues values = val;

        // The "photo" entry is the image URL and "primaryContact" is the phone passed to the
        // download.
        ApiRequests.fetchImage(context, val.getAsString("photo"), val.getAsString("primaryContact"), imageDir, new ImageDownloadCallback2(listener, values));
    }
}
