/*
 * Handles the JSON reply to a friends request by turning each friend into one ContentValues row
 * built from the friend object (id, category, countrycode, pending) and its nested "user" object.
 * Only rows whose category is "guardian" are kept. Stored FriendsTable rows whose memberId is not
 * among those guardians are deleted, and then the guardian rows are bulk-inserted. Keys that are
 * missing are left out of the row rather than stored empty. The fragment's refresh indicator is
 * switched off once processing ends, both on the early "reason" return and after the try block.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsSyncCallback implements JsonResponseCallback {
    final GuardianListFragment fragment;

    FriendsSyncCallback(GuardianListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(JSONObject response) {
        Log.d("SaferDeviceFragment", "GetAllFriends" + response);
        try {
            // A response carrying "reason" clears the refresh indicator and ends here.
            if (response.has("reason")) {
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            // getJSONArray throws when "friends" is absent or not an array, and the outer catch
            // then skips the whole database update.
            JSONArray jsonArray = response.getJSONArray("friends");
            String memberId;
            String category;
            String primaryContact;
            String name;

            List<ContentValues> guardianValues = new ArrayList<>();
            List<String> memberIds = new ArrayList<>();
            String placeholders = "(";

            for (int i = 0; i < jsonArray.length(); i++) {

                ContentValues values = new ContentValues();

                // Resetting these for each friend keeps a value from the previous element out of
                // this row's guardian check, its id list and its contact lookup.
                memberId = "";
                category = "";
                primaryContact = "";
                name = "";

                if (jsonArray.getJSONObject(i).has("id")) {
                    memberId = jsonArray.getJSONObject(i).getString("id");
                    values.put("memberId", memberId);
                }

                if (jsonArray.getJSONObject(i).has("category")) {
                    category = jsonArray.getJSONObject(i).getString("category");
                    values.put("category", category);
                }

                if (jsonArray.getJSONObject(i).has("countrycode")) {
                    values.put("countryCode", jsonArray.getJSONObject(i).getString("countrycode"));
                }
                if (jsonArray.getJSONObject(i).has("pending")) {
                    // The boolean is stored as the text "true" or "false", the same form used for
                    // isImageSynced below.
                    values.put("isPending", jsonArray.getJSONObject(i).getBoolean("pending") ? "true" : "false");
                }

                // getJSONObject("user") throws when an entry has no "user" object. That ends the
                // whole loop through the outer catch, so no delete or insert happens for any
                // friend.
                if (jsonArray.getJSONObject(i).getJSONObject("user").has("name")) {
                    name = jsonArray.getJSONObject(i).getJSONObject("user").getString("name");
                    // The stored name is title-cased, but the raw name from the reply is what the
                    // contact lookup below receives.
                    values.put("name", SaferUtils.toTitleCase(name));
                }

                if (jsonArray.getJSONObject(i).getJSONObject("user").has("primaryContact")) {
                    primaryContact = jsonArray.getJSONObject(i).getJSONObject("user").getString("primaryContact");
                    values.put("primaryContact", primaryContact);
                }


                if (jsonArray.getJSONObject(i).getJSONObject("user").has("email")) {
                    values.put("email", jsonArray.getJSONObject(i).getJSONObject("user").getString("email"));
                }

                if (jsonArray.getJSONObject(i).getJSONObject("user").has("photo")) {
                    values.put("photo", jsonArray.getJSONObject(i).getJSONObject("user").getString("photo"));
                }

                if (jsonArray.getJSONObject(i).getJSONObject("user").has("gender")) {
                    values.put("gender", jsonArray.getJSONObject(i).getJSONObject("user").getString("gender"));
                }
                // A failed contact lookup (e.g. no contacts permission) leaves only the local
                // name out, and the rest of the list is still processed.
                try {
                    String localName = CoreUtils.findContactName(fragment.getActivity(), primaryContact, name);
                    values.put("localName", localName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                values.put("isImageSynced", "false");

                // Entries of any other category are parsed and then dropped. A guardian without
                // "id" still adds an empty string to memberIds and gets a "?" mark.
                if (category.equals("guardian")) {
                    guardianValues.add(values);
                    // one bound placeholder per guardian id
                    placeholders += "?,";
                    memberIds.add(memberId);
                }

            }

            // The list is converted to an array here because bulkInsert takes an array of rows.
            ContentValues[] guardianRows = guardianValues.toArray(new ContentValues[guardianValues.size()]);

            // The trailing comma is cut and the list is closed: two guardians turn "(?,?," into
            // "(?,?)". With no guardians the string becomes "()" and no arguments are bound.
            if (guardianRows.length > 0)
                placeholders = placeholders.substring(0, placeholders.length() - 1) + ")";
            else
                placeholders += ")";

            //delete removed guardians
            ContentResolver contentResolver = fragment.getContext().getContentResolver();
            // The delete runs before the insert, so rows for guardians that the reply no longer
            // lists are removed. The argument array matches the "?" marks one for one, in the same
            // order.
            contentResolver.delete(FriendsTable.contentUri, "memberId NOT IN " + placeholders, memberIds.toArray(new String[memberIds.size()]));
            // An empty array inserts nothing, which leaves the table without guardian rows after
            // the delete above.
            fragment.getContext().getContentResolver().bulkInsert(FriendsTable.contentUri, guardianRows);

        } catch (Exception e) {
            // Failures are only logged. The delete and the insert are separate calls, so an
            // exception in the insert leaves the earlier delete in effect.
            e.printStackTrace();
        }
        // This is reached after success or any caught exception. The early "reason" return clears
        // the indicator itself.
        fragment.refreshLayout.setRefreshing(false);
    }

}
