/*
 * Builds the two contact list types, passing its arguments straight to their constructors.
 * RecentContactList reads recentContacts.size(), so that list must not be null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class ContactListFactory {
    public ContactCursorList createContactList(Context c, Cursor cursor){
        return new ContactCursorList(c,cursor);
    }
    public RecentContactList createRecentContactList(Context context, Cursor cursor, ArrayList recentContacts, boolean areContactsOnly){
        return new RecentContactList(context, cursor, recentContacts,areContactsOnly);
    }
}
