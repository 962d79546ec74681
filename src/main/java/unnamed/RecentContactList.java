/*
 * List that shows recent contacts ahead of the contacts cursor, with two header rows. With n
 * recents and contactsOnly false, index 0 is a RECENT header and 1 to n are the recents. Index n+1
 * is a CONTACT header, and cursor rows follow from there. Otherwise only cursor rows appear.
 * getItem builds items lazily and caches them, while size reports the combined count rather than
 * the cached slots.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class RecentContactList extends ArrayList {
    private Cursor cursor;
    private ArrayList recentContacts;
    /**
     * 0 means no header section; otherwise it is the number of recents plus the two headers.
     */
    private int headerCount = 0;
    private  boolean contactsOnly = false;


    public RecentContactList(Context c, Cursor cursor,ArrayList recentContacts,boolean contactsOnly) {
        this.contactsOnly = contactsOnly;
        this.cursor = cursor;
        // An empty recents list leaves headerCount 0 and recentContacts null, so only cursor rows
        // are shown.
        if (recentContacts.size() > 0) {
            this.headerCount = recentContacts.size() + 2;
            this.recentContacts = recentContacts;
        }
    }

    public  int getTotalCount() {
       // E.g. 3 recents and 10 cursor rows give 5 + 10 = 15; with contactsOnly set, only the 10
       // rows count.
       return headerCount > 0 && !contactsOnly ? headerCount + cursor.getCount() : cursor.getCount();
    }

    public ContactInfo getItem (int index) {
        // super.size() is ArrayList's count of cached slots, because super bypasses the overridden
        // size below.
        int size = super.size();
        ContactInfo value = null;
        if (index < size && super.get(index) != null) {
            value = (ContactInfo) super.get(index);
        } else {
            // A null slot, left when a later row was read first, is filled like a new row.
            for (int i =size; i< index; i++) {
                add(null);
            }
            // Without headers the index is the cursor row itself.
            if(headerCount == 0 || contactsOnly ){
                value = readContact(cursor,index);
            }else {
                if(index==0){
                    // The two headers carry distinct primaryContact values, "0" and "03", so
                    // equals tells them apart.
                    value = new ContactInfo("RECENT","0");
                }else if(index == headerCount - 1){
                    value = new ContactInfo("CONTACT","03");
                }else {
                    // Recent slots 1 to headerCount - 2 hold the recents in order.
                    if(index < headerCount - 1) {
                        value = (ContactInfo) recentContacts.get(index - 1);
                    }else {
                        // Skips the header section: with 3 recents headerCount is 5, so index 5
                        // reads cursor row 0.
                        int v = index - headerCount;
                        value = readContact(cursor,v);
                    }
                }
            }
            // A null slot inside the cache is replaced in place; otherwise the value is appended
            // after the padding, landing at index.
            if (index < size) {
                set(index, value);
            } else {
                add(value);
            }
        }

        return value;
    }

    @Override
    public int size(){
        // Returns the combined count, so loops bounded by size visit headers and recents too.
        return getTotalCount();
    }

    /**
     * Uses the same column mapping as ContactCursorList.readContact and moves the shared cursor to
     * position.
     */
    public ContactInfo readContact(Cursor cursor, int position) {
        ContactInfo contactInfo = new ContactInfo();
        cursor.moveToPosition(position);

        String lookupKey = cursor.getString(cursor.getColumnIndex("contactId"));
        String dn = cursor.getString(cursor.getColumnIndex("name"));
        String pn = cursor.getString(cursor.getColumnIndex("primaryContact"));
        String imageUri = cursor.getString(cursor.getColumnIndex("imageUri"));
        String initials = cursor.getString(cursor.getColumnIndex("initials"));
        String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));

        contactInfo.setContactId(lookupKey);
        contactInfo.setName(dn);
        contactInfo.setPrimaryContact(pn);
        contactInfo.setCountryCode(countryCode);
        contactInfo.setInitials(initials);
        contactInfo.setImageUri(imageUri);

        return contactInfo;
    }

    @Override
    public Object get(int index){
        // Every indexed read goes through getItem, so slots are built and cached on first access.
        return this.getItem(index);
    }
}
