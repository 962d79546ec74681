/*
 * Lazily turns rows of a contacts cursor into ContactInfo objects and caches each one in its list
 * slot. get routes through getContact, and loadItem hands the base class the same readContact
 * reader. Rows are read by column name, so the cursor must carry contactId, name, primaryContact,
 * imageUri, initials and countryCode columns.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

public class ContactCursorList extends CursorBackedList {

    public ContactCursorList(Context c, Cursor cursor) {
        super(cursor);
    }


    public ContactInfo getContact(int index){
        // super.size() resolves to CursorBackedList.size, so this is the cursor's row count (0 for
        // a null or closed cursor), not the number of cached slots.
        int size = super.size();
        ContactInfo value;
        if (index < size) {
            // For indexes inside the cursor, CursorBackedList.get loads the row through loadItem
            // on first access and caches it.
            value = (ContactInfo) super.get(index);
            if (value == null) {
                value = readContact(getCursor(), index);
                set(index, value);
            }
        } else {
            for (int i =size; i< index; i++) {
                add(null);
            }
            value = readContact(getCursor(),index);
            add(value);
        }

        return value;
    }

    @Override
    public Object loadItem(Cursor cursor, int index) {

        return this.readContact(cursor,index);
    }

    /**
     * Moves the cursor to position, then copies six named columns into a new ContactInfo; the
     * contactId column fills contactId, not lookupKey.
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
        // Every indexed read goes through getContact, so callers get ContactInfo objects.
        return this.getContact(index);
    }
}
