/*
 * Mirrors the server's friends list into the friends table, keeping guardians only. onResponse
 * turns each friend and its nested user object into one ContentValues row. Each row also gets a
 * contact-book name and an isImageSynced flag of false. Only rows whose category is guardian are
 * kept. It then deletes every stored row whose memberId is not among those guardians and
 * bulk-inserts the guardian rows. An exception while building the rows skips both writes, so the
 * table keeps its previous contents.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendSyncHandler
  implements JsonResponseCallback
{
  final SaferSyncAdapter manager;

  FriendSyncHandler(SaferSyncAdapter syncAdapter)
  {
    this.manager = syncAdapter;
  }

  public void onResponse(JSONObject response)
  {
    Log.d(this.manager.tag, "GetAllFriends" + response);
    try
    {
      // A reply carrying a reason key is treated as a failure and leaves the friends table as it
      // is.
      if (!response.has("reason"))
      {
        JSONArray friends = response.getJSONArray("friends");
        ArrayList guardianValues = new ArrayList();
        ArrayList<String> guardianIds = new ArrayList<String>();
        // Grows by one "?" per kept guardian, in step with guardianIds, so the placeholders and
        // the bind arguments always match in count and order.
        String placeholders = "(";
        for (int i = 0; i < friends.length(); i++)
        {
          ContentValues values = new ContentValues();
          // A field missing from a friend stays an empty string: a missing category keeps the
          // friend out of the guardian rows, and an empty name or contact is still passed to the
          // contact lookup.
          String memberId = "";
          String primaryContact = "";
          String name = "";
          String category = "";
          if (friends.getJSONObject(i).has("id"))
          {
            memberId = friends.getJSONObject(i).getString("id");
            values.put("memberId", memberId);
          }
          if (friends.getJSONObject(i).has("category"))
          {
            category = friends.getJSONObject(i).getString("category");
            values.put("category", category);
          }
          if (friends.getJSONObject(i).has("countrycode"))
            values.put("countryCode", friends.getJSONObject(i).getString("countrycode"));
          if (friends.getJSONObject(i).has("pending"))
          {
            String pending = "false";
            if (friends.getJSONObject(i).getBoolean("pending"))
              pending = "true";
            values.put("isPending", pending);
          }
          // Unlike the top-level fields, user is read without a has check, so a friend lacking it
          // throws and ends the whole sync before anything is deleted.
          if (friends.getJSONObject(i).getJSONObject("user").has("name"))
          {
            name = friends.getJSONObject(i).getJSONObject("user").getString("name");
            values.put("name", SaferUtils.toTitleCase(name));
          }
          if (friends.getJSONObject(i).getJSONObject("user").has("primaryContact"))
          {
            primaryContact = friends.getJSONObject(i).getJSONObject("user").getString("primaryContact");
            values.put("primaryContact", primaryContact);
          }
          if (friends.getJSONObject(i).getJSONObject("user").has("email"))
            values.put("email", friends.getJSONObject(i).getJSONObject("user").getString("email"));
          if (friends.getJSONObject(i).getJSONObject("user").has("photo"))
            values.put("photo", friends.getJSONObject(i).getJSONObject("user").getString("photo"));
          if (friends.getJSONObject(i).getJSONObject("user").has("gender"))
            values.put("gender", friends.getJSONObject(i).getJSONObject("user").getString("gender"));
          // A failed contact lookup (e.g. no contacts permission) leaves only the local name out.
          try
          {
            values.put("localName", CoreUtils.findContactName(this.manager.context, primaryContact, name));
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          values.put("isImageSynced", "false");
          // Only exact lowercase guardian matches are kept; the memberId is recorded even when
          // empty, so placeholders and arguments stay paired.
          if (category.equals("guardian"))
          {
            guardianValues.add(values);
            placeholders = placeholders + "?,";
            guardianIds.add(memberId);
          }
        }
        ContentValues[] guardianRows = (ContentValues[])guardianValues.toArray(new ContentValues[guardianValues.size()]);
        // Example: two guardians leave placeholders as "(?,?," and the trailing comma is swapped for ")",
        // giving "(?,?)". With no guardians the clause is "NOT IN ()" and no arguments are passed.
        String inClause = "()";
        if (guardianRows.length > 0)
          inClause = placeholders.substring(0, -1 + placeholders.length()) + ")";
        // The delete's selection spares rows whose memberId is a current guardian; e.g. guardians
        // A and B give memberId NOT IN (?,?) with arguments A and B, and bulkInsert then writes
        // both guardian rows.
        this.manager.getContext().getContentResolver().delete(FriendsTable.contentUri, "memberId NOT IN " + inClause, guardianIds.toArray(new String[guardianIds.size()]));
        this.manager.getContext().getContentResolver().bulkInsert(FriendsTable.contentUri, guardianRows);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
