/*
 * Resolves a phone number to a contact id by querying the contacts provider through its
 * phone-lookup filter URI, reading only the display name and id columns.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import java.util.Random;

public class ContactLookup {
    public static long lookupContactId(String targnumber, Context ctx) {
        // Encoded because the number becomes a URI path segment, so a leading '+' is sent as %2B.
        String phoneNumber = Uri.encode(targnumber);
        // With no matching contact, -1 is returned. With several
        // matches, the last row's id wins.
        long result = -1;
        Cursor c = ctx.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNumber), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, BaseColumns._ID}, null, null, null);
        while (c.moveToNext()) {
            result = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID));
        }
        c.close();
        return result;
    }
}
