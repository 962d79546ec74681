/*
 * Handles the server's reply after the actors of an existing walk are updated. On success it
 * stores the returned actors JSON against the walk id, raises a usage count for each submitted
 * contact in the recent-contacts table, then opens the contact list screen and closes the actor
 * list. A success value other than "true" shows an error snackbar, and exceptions are only
 * printed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.velrolio.android.activities.SaferWalkActorList;
import com.velrolio.android.activities.SaferWalkContactListActivity;
import com.velrolio.sdk.member.MemberProfile;

import java.util.ArrayList;

import org.json.JSONObject;

class SaferWalkContactsResponseHandler implements JsonResponseCallback {
    final ArrayList contacts;
    final SaferWalkStartClickListener owner;

    SaferWalkContactsResponseHandler(SaferWalkStartClickListener saferWalkStartClickListener, ArrayList arrayList) {
        this.owner = saferWalkStartClickListener;
        this.contacts = arrayList;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            Log.d("ContactListActivity2", "SaferWalk.start: " + jsonObject.toString());
            // The dialog is dismissed before the success check, so it closes for both success and
            // failure replies.
            if (SaferWalkActorList.getProgressDialog(this.owner.actorList).isShowing()) {
                SaferWalkActorList.getProgressDialog(this.owner.actorList).dismiss();
            }
            if (jsonObject.getString("success").equals("true")) {
                // A success reply without data.actors skips all database writes but still
                // navigates away.
                if (jsonObject.getJSONObject("data").has("actors")) {
                    String actorsJsonString1 = jsonObject.getJSONObject("data").getJSONArray("actors").toString();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("saferwalk_id", this.owner.actorList.saferWalkId);
                    contentValues.put("actorJson", actorsJsonString1);
                    // If a row for this walk id exists, it is updated. Otherwise an insert is made.
                    Cursor cursor = this.owner.actorList.getContentResolver().query(SaferwalkActorsTable.contentUri, null, "saferwalk_id=?", new String[]{this.owner.actorList.saferWalkId}, "_ID DESC");
                    // The cursor's rows are not read; only its count decides between update and
                    // insert, and the update touches every row with this walk id.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        this.owner.actorList.getContentResolver().update(SaferwalkActorsTable.contentUri, contentValues, "saferwalk_id=?", new String[]{this.owner.actorList.saferWalkId});
                    } else {
                        this.owner.actorList.getContentResolver().insert(SaferwalkActorsTable.contentUri, contentValues);
                    }
                    cursor.close();
                    int i = 0;
                    // Each contact gets its own query: an existing row keyed by primaryContact has
                    // its count raised by one, for example 4 becomes 5, while a new contact is
                    // inserted with its name, country code and a count of 1.
                    while (i < this.contacts.size()) {
                        ContentValues contentValues2 = new ContentValues();
                        Cursor query = this.owner.actorList.getContentResolver().query(SaferwalkRecentContactTable.contentUri, null, "primaryContact=?", new String[]{((MemberProfile) this.contacts.get(i)).getPrimaryContact()}, "_id ASC");
                        if (query.getCount() > 0) {
                            query.moveToFirst();
                            // The old count comes from the first matching row, and the update then
                            // writes the new value to every row with that primaryContact.
                            contentValues2.put("count", Integer.valueOf(query.getInt(query.getColumnIndex("count")) + 1));
                            this.owner.actorList.getContentResolver().update(SaferwalkRecentContactTable.contentUri, contentValues2, "primaryContact=?", new String[]{((MemberProfile) this.contacts.get(i)).getPrimaryContact()});
                        } else {
                            contentValues2.put("primaryContact", ((MemberProfile) this.contacts.get(i)).getPrimaryContact());
                            contentValues2.put("contactName", ((MemberProfile) this.contacts.get(i)).getName());
                            contentValues2.put("countryCode", Integer.valueOf(((MemberProfile) this.contacts.get(i)).getCountryCode()));
                            contentValues2.put("count", Integer.valueOf(1));
                            this.owner.actorList.getContentResolver().insert(SaferwalkRecentContactTable.contentUri, contentValues2);
                        }
                        query.close();
                        i++;
                    }
                }
                this.owner.actorList.startActivity(new Intent(this.owner.actorList, SaferWalkContactListActivity.class));
                this.owner.actorList.finish();
                // Edit mode is cleared after finish is called; finish only schedules the close, so
                // the activity object can still be used here.
                SaferWalkActorList.setEditMode(this.owner.actorList, false);
                return;
            }
            // Reached when success is any string other than "true"; a missing success key throws
            // instead, and the exception is only printed.
            SaferUtils.showSnackbar(this.owner.actorList, this.owner.actorList.getString(R.string.something_wrong));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
