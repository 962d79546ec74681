/*
 * Rebuilds the local contacts table from the device's phone numbers. The constructor clears the
 * table at once. doInBackground reads every phone row and parses each number against the stored
 * region code. It skips the user's own number and any national number already kept, then collects
 * one ContentValues per kept row into valuesBatch. onPostExecute bulk-inserts that batch on the
 * main thread, but only when the background step returned true.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;

public class ContactSyncTask extends AsyncTask<Void,Void,Boolean> {
    private Context context;
    /**
     * Set by syncContacts on success and read by onSyncFinished only in that case.
     */
    private ContentValues[] valuesBatch;
    public ContactSyncTask(Context context) {
        this.context = context;
        // Deletes every row of the contacts table as soon as the task is constructed, so a sync
        // that returns false leaves the table empty.
        this.context.getContentResolver().delete(ContactsTable.contentUri,null,null);
    }

    /**
     * One word gives its first letter; two or more give the first letters of the first two words,
     * uppercased: "mary ann lee" gives "MA". An empty first word, as after a leading space,
     * throws, which drops that row in syncContacts.
     */
    private String initialsOf(String name){
        // Splits on runs of spaces, so "ann  lee" gives two words; split drops trailing empty
        // strings but keeps a leading one.
        String[] o = name.split(" +");
        String initials = "";
        if(o.length == 1){
            initials += o[0].toCharArray()[0];
            initials = initials.toUpperCase();

            return initials;
        }
        else if (o.length == 2) {
            initials += ""+ o[0].charAt(0) + o[1].charAt(0);
            initials = initials.toUpperCase();
            return initials;
        }else {
            initials +=""+ o[0].charAt(0) + o[1].charAt(0);
            initials = initials.toUpperCase();
            return initials;
        }

    }

    protected Boolean syncContacts(Void... params) {
            PhoneNumber user_number = null;
            ArrayList<String> associatedContact = new ArrayList<String>();
            ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
            PhoneNumberUtil phoneParser = PhoneNumberUtil.getInstance();

        try {
            // Parses the stored primary contact using the stored code as region; a
            // NumberParseException here ends the whole sync with false.
            user_number  = phoneParser.parse(PreferenceStore.getPrimaryContact(context),PreferenceStore.getCode(context));
        // The phone URI has one row per number, so a contact with several numbers yields several
        // rows, ordered by display_name.
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
                    if(phones.getCount() > 0) {
                        ContentValues values = null;
                        while (phones.moveToNext()) {
                            // Phone._ID is the id of this phone data row, so contactId identifies
                            // the number's row rather than the contact.
                            String contactId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                            String display_name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            String imageUri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                            try {
                                // Each row is parsed with the same region; a failure here, or any
                                // other exception in the row, is printed and only that row is
                                // skipped.
                                PhoneNumber parsedNumber = phoneParser.parse(number,PreferenceStore.getCode(context));
                                    // Compares parsed numbers, not raw strings, so the user's own
                                    // entry is left out of the table.
                                    if (!parsedNumber.equals(user_number)) {
                                        // A missing name becomes country code and national number,
                                        // e.g. "1 5550100".
                                        display_name = TextUtils.isEmpty(display_name) ? String.valueOf(parsedNumber.getCountryCode()) + " " + String.valueOf(parsedNumber.getNationalNumber()) : display_name;
                                        // A null thumbnail becomes an empty string, so kept rows
                                        // never store a null imageUri.
                                        imageUri = TextUtils.isEmpty(imageUri) ? "" : imageUri;
                                        values = new ContentValues();
                                        values.put("contactId", contactId);
                                        values.put("name", display_name);
                                        values.put("countryCode", String.valueOf(parsedNumber.getCountryCode()));
                                        // primaryContact stores the national number without its
                                        // country code, and the duplicate check below uses the
                                        // same value.
                                        values.put("primaryContact", String.valueOf(parsedNumber.getNationalNumber()));
                                        values.put("imageUri", imageUri);
                                        values.put("initials", initialsOf(display_name));

                                        // The first row in display_name order wins, so the same
                                        // national number under two country codes is kept once;
                                        // the table's primaryContact column is unique as well.
                                        if (!associatedContact.contains(String.valueOf(parsedNumber.getNationalNumber()))) {
                                            valuesList.add(values);
                                            associatedContact.add(String.valueOf(parsedNumber.getNationalNumber()));
                                        }

                                    }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

        phones.close();

                    // bulkInsert takes an array; an empty list gives a zero-length batch.
                    valuesBatch = new ContentValues[valuesList.size()];
                    valuesBatch = valuesList.toArray(valuesBatch);
                    return true;
                }catch (NumberParseException e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Runs on the main thread through onPostExecute, so the insert happens there.
     */
    protected void onSyncFinished(Boolean syncFinished){
        super.onPostExecute(syncFinished);
        if(syncFinished){
            context.getContentResolver().bulkInsert(ContactsTable.contentUri,valuesBatch);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on a worker thread; the Boolean result feeds onPostExecute.
        return syncContacts(params);
    }

    @Override
    protected void onPostExecute(Boolean syncFinished) {
        onSyncFinished(syncFinished);
    }
}
