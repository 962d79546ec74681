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

/**
 * Opens the contact list for the current walk, built from the actor JSON of its newest actors row.
 */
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
    // Sorted by _ID DESC, so moveToFirst picks the newest row.
    Cursor localCursor = this.activity.getContentResolver().query(SaferwalkActorsTable.contentUri, null, "saferwalk_id=?", new String[] { SaferWalkActivity.getWalkId(this.activity) }, "_ID DESC");
    ArrayList localArrayList = new ArrayList();
    if (localCursor.getCount() > 0)
    {
      localCursor.moveToFirst();
      String json = localCursor.getString(localCursor.getColumnIndex("actorJson"));
      try
      {
        // Each actor needs all four keys. A missing key ends parsing, but actors already parsed
        // stay in the list.
        JSONArray localJSONArray = new JSONArray(json);
        if (localJSONArray.length() > 0)
        {
          int i = 0;
          while (i < localJSONArray.length())
          {
            Actors actor = new Actors();
            JSONObject localJSONObject = localJSONArray.getJSONObject(i);
            actor.setName(localJSONObject.getString("name"));
            // Stored under Actors' other names, as SaferWalkContactListActivity reads them:
            // primaryContact as role, status as biography, countryCode as profile image.
            actor.setRole(localJSONObject.getString("primaryContact"));
            actor.setBiography(localJSONObject.getString("status"));
            actor.setProfileImage(localJSONObject.getString("countryCode"));
            localArrayList.add(actor);
            i += 1;
          }
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    localCursor.close();
    // With no actors, nothing opens.
    if (localArrayList.size() > 0)
    {
      Intent localIntent = new Intent(this.activity, SaferWalkContactListActivity.class);
      localIntent.putExtra("FRIEND_LIST", localArrayList);
      // The result returns to the activity under request code 199.
      this.activity.startActivityForResult(localIntent, 199);
    }
  }
}
