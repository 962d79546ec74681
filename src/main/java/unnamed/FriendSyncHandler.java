package unnamed;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a GetAllFriends response into the local friends table. Only entries whose category is
 * "guardian" are kept. Rows whose memberId is absent from the response are deleted, then the kept
 * rows are bulk-inserted.
 */
class FriendSyncHandler
  implements JsonResponseCallback
{
  final SaferSyncAdapter manager;

  FriendSyncHandler(SaferSyncAdapter paramSaferSyncAdapter)
  {
    this.manager = paramSaferSyncAdapter;
  }

  public void onResponse(JSONObject paramJSONObject)
  {
    Log.d(this.manager.tag, "GetAllFriends" + paramJSONObject);
    try
    {
      // A response carrying "reason" is ignored, and the table is left untouched.
      if (!paramJSONObject.has("reason"))
      {
        JSONArray localJSONArray = paramJSONObject.getJSONArray("friends");
        ArrayList localArrayList = new ArrayList();
        ArrayList<String> localIdList = new ArrayList<String>();
        // Grows by one "?" per kept guardian, in step with localIdList, so the placeholders and
        // the bind arguments always match in count and order.
        String str = "(";
        for (int i = 0; i < localJSONArray.length(); i++)
        {
          ContentValues localContentValues = new ContentValues();
          String str3 = "";
          String str4 = "";
          String str5 = "";
          String str1 = "";
          if (localJSONArray.getJSONObject(i).has("id"))
          {
            str3 = localJSONArray.getJSONObject(i).getString("id");
            localContentValues.put("memberId", str3);
          }
          if (localJSONArray.getJSONObject(i).has("category"))
          {
            str1 = localJSONArray.getJSONObject(i).getString("category");
            localContentValues.put("category", str1);
          }
          if (localJSONArray.getJSONObject(i).has("countrycode"))
            localContentValues.put("countryCode", localJSONArray.getJSONObject(i).getString("countrycode"));
          if (localJSONArray.getJSONObject(i).has("pending"))
          {
            String str2 = "false";
            if (localJSONArray.getJSONObject(i).getBoolean("pending"))
              str2 = "true";
            localContentValues.put("isPending", str2);
          }
          // Each entry needs a "user" object. A missing one throws to the outer catch, which
          // abandons the whole sync before any delete or insert.
          if (localJSONArray.getJSONObject(i).getJSONObject("user").has("name"))
          {
            str5 = localJSONArray.getJSONObject(i).getJSONObject("user").getString("name");
            localContentValues.put("name", SaferUtils.toTitleCase(str5));
          }
          if (localJSONArray.getJSONObject(i).getJSONObject("user").has("primaryContact"))
          {
            str4 = localJSONArray.getJSONObject(i).getJSONObject("user").getString("primaryContact");
            localContentValues.put("primaryContact", str4);
          }
          if (localJSONArray.getJSONObject(i).getJSONObject("user").has("email"))
            localContentValues.put("email", localJSONArray.getJSONObject(i).getJSONObject("user").getString("email"));
          if (localJSONArray.getJSONObject(i).getJSONObject("user").has("photo"))
            localContentValues.put("photo", localJSONArray.getJSONObject(i).getJSONObject("user").getString("photo"));
          if (localJSONArray.getJSONObject(i).getJSONObject("user").has("gender"))
            localContentValues.put("gender", localJSONArray.getJSONObject(i).getJSONObject("user").getString("gender"));
          // A failure here drops only this entry; the loop continues with the next friend.
          try
          {
            localContentValues.put("localName", CoreUtils.findContactName(this.manager.context, str4, str5));
            localContentValues.put("isImageSynced", "false");
            // Entries of other categories are parsed but never stored.
            if (str1.equals("guardian"))
            {
              localArrayList.add(localContentValues);
              str = str + "?,";
              localIdList.add(str3);
            }
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
        }
        ContentValues[] arrayOfContentValues = (ContentValues[])localArrayList.toArray(new ContentValues[localArrayList.size()]);
        // Example: two guardians leave str as "(?,?," and the trailing comma is swapped for ")",
        // giving "(?,?)". With no guardians the clause is "NOT IN ()" and no arguments are passed.
        String str2 = "()";
        if (arrayOfContentValues.length > 0)
          str2 = str.substring(0, -1 + str.length()) + ")";
        // The delete runs before the insert, so the newly inserted rows are not caught by it.
        this.manager.getContext().getContentResolver().delete(FriendsTable.contentUri, "memberId NOT IN " + str2, localIdList.toArray(new String[localIdList.size()]));
        this.manager.getContext().getContentResolver().bulkInsert(FriendsTable.contentUri, arrayOfContentValues);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
