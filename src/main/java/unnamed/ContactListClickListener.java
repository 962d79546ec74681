/*
 * Opens the contact list for the current walk. It reads the newest actor row stored for the walk
 * id and parses its JSON array of contacts into Actors objects. If at least one contact was found,
 * it starts the contact list activity for a result with request code 199.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.velrolio.android.activities.SaferWalkContactListActivity;
import com.velrolio.android.saferwalk.SaferWalkActivity;
import com.velrolio.core.projections.Actors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListClickListener
  implements View.OnClickListener
{
  final SaferWalkActivity activity;
  
  public ContactListClickListener(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    // Sorted by _ID descending, so moveToFirst picks the most recently stored actor list for this
    // walk.
    Cursor cursor = this.activity.getContentResolver().query(SaferwalkActorsTable.contentUri, null, "saferwalk_id=?", new String[] { SaferWalkActivity.getWalkId(this.activity) }, "_ID DESC");
    ArrayList actors = new ArrayList();
    if (cursor.getCount() > 0)
    {
      cursor.moveToFirst();
      String json = cursor.getString(cursor.getColumnIndex("actorJson"));
      // A malformed entry is logged and ends parsing. Contacts parsed before the bad entry stay in
      // the list and are still shown.
      try
      {
        JSONArray actorArray = new JSONArray(json);
        if (actorArray.length() > 0)
        {
          int i = 0;
          while (i < actorArray.length())
          {
            Actors actor = new Actors();
            JSONObject actorObject = actorArray.getJSONObject(i);
            actor.setName(actorObject.getString("name"));
            // Stored under Actors' other names, as SaferWalkContactListActivity reads them:
            // primaryContact as role, status as biography, countryCode as profile image.
            actor.setRole(actorObject.getString("primaryContact"));
            actor.setBiography(actorObject.getString("status"));
            actor.setProfileImage(actorObject.getString("countryCode"));
            actors.add(actor);
            i += 1;
          }
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    cursor.close();
    // With no row or no contacts, nothing opens and the click has no visible effect.
    if (actors.size() > 0)
    {
      Intent intent = new Intent(this.activity, SaferWalkContactListActivity.class);
      intent.putExtra("FRIEND_LIST", actors);
      this.activity.startActivityForResult(intent, 199);
    }
  }
}
