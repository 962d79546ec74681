/*
 * Reads and updates rows behind the friends, recent-contact, actors and contacts content URIs
 * through the app's ContentResolver. It maps cursor rows into Friend, ComplexMemberData,
 * ContactInfo and Actors objects. An instance is made only through create, which stores the
 * Context that every query uses. Single-row lookups return an empty Friend when nothing matches.
 * The list builders walk a cursor with moveToNext and close it before returning, including cursors
 * the caller passes in. markImageSynced writes the isImageSynced flag that
 * getFriendByPrimaryContact reads back as the online state.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.velrolio.core.projections.Actors;
import com.velrolio.core.projections.ComplexMemberData;
import com.velrolio.core.projections.Friend;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendDbHelper {
    /**
     * Set only by create; each method gets its ContentResolver from it, and getActorsByUser also
     * passes it to PreferenceStore.
     */
    private Context context;

    /**
     * The only way to build an instance, because the constructor is private; the context given
     * here must be non-null before any query method runs.
     */
    public static FriendDbHelper create(Context context) {
        FriendDbHelper db = new FriendDbHelper();
        db.context = context;
        return db;
    }

    private FriendDbHelper(){}

    /**
     * Looks up a friend by member id, leaving out rows whose isPending holds the text 'true', and
     * maps only the first matching row. With no match, the returned Friend is new and unpopulated
     * rather than null.
     */
    public Friend getFriend(String memberId){
        ContentResolver cr = context.getContentResolver();
        Cursor friendCursor = cr.query(FriendsTable.contentUri,
                null,
                "memberId=? AND " +
                        "isPending NOT IN ('true')",
                new String[]{memberId},
                null);

        Friend friend = new Friend();

        // The count is checked first so that moveToFirst and the column reads run only when a row
        // exists.
        if (friendCursor.getCount() > 0){
            friendCursor.moveToFirst();
            // Columns are found by name with getColumnIndex, which is why the projection is null
            // and all columns come back; null text becomes an empty string so the setters receive
            // non-null values.
            String name = friendCursor.getString(friendCursor.getColumnIndex("name"));
            if (name == null) {
                name = "";
            }

            // The photo column is held as notes, and below gender feeds nickName, email feeds
            // status and countryCode feeds group; the setters further down use these local names.
            String notes = friendCursor.getString(friendCursor.getColumnIndex("photo"));
            if (notes == null) {
                notes = "";
            }

            String primaryContact = friendCursor.getString(friendCursor.getColumnIndex("primaryContact"));
            if (primaryContact == null) {
                primaryContact = "";
            }

            String nickName = friendCursor.getString(friendCursor.getColumnIndex("gender"));
            if (nickName == null) {
                nickName = "";
            }

            String status = friendCursor.getString(friendCursor.getColumnIndex("email"));
            if (status == null) {
                status = "";
            }

            String group = friendCursor.getString(friendCursor.getColumnIndex("countryCode"));
            if (group == null) {
                group = "";
            }


            String category = friendCursor.getString(friendCursor.getColumnIndex("category"));
            if (category == null){
                category = "";
            }

            String isPending = friendCursor.getString(friendCursor.getColumnIndex("isPending"));

            String rowMemberId = friendCursor.getString(friendCursor.getColumnIndex("memberId"));
            if (rowMemberId == null){
                rowMemberId = "";
            }

            String local = friendCursor.getString(friendCursor.getColumnIndex("localName"));
            if (local == null){
                local = "";
            }

            // Builds the label: localName if set, otherwise name, otherwise '+countryCode
            // primaryContact'. For example, empty localName and name with countryCode '1' and
            // primaryContact '5550100' give '+1 5550100'. If all three are empty, the label stays
            // empty.
            if (TextUtils.isEmpty(local)){
                if (TextUtils.isEmpty(name)){
                    if (!TextUtils.isEmpty(primaryContact)) {
                        local = String.format("+%s %s", group, primaryContact);
                    }
                }else{
                    local = name;
                }
            }

            String photoUri = friendCursor.getString(friendCursor.getColumnIndex("photoUri"));

            // The label goes to setAvatarUrl, the member id to setName, and photoUri, which may
            // still be null, to setLastSeen.
            friend.setLastSeen(photoUri);
            friend.setAvatarUrl(local);
            friend.setName(rowMemberId);
            friend.setDisplayName(name);
            friend.setPrimaryContact(primaryContact);
            friend.setNotes(notes);
            friend.setNickname(nickName);
            friend.setStatus(status);
            friend.setGroupName(group);
            friend.setCategory(category);
            // Pending is true only when the column holds exactly 'true'; rows with that value were
            // already excluded by the selection above.
            friend.setPending(isPending.equals("true"));
        }

        // Closed whether or not a row was found, before the Friend is returned.
        friendCursor.close();
        return friend;
    }

    /**
     * Lists each non-pending friend whose category is exactly 'guardian', one Friend per row in
     * the order the provider returns them; the list is empty when none match.
     */
    public ArrayList getGuardians(){
        ArrayList<Friend> friends = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Cursor friendCursor = cr.query(FriendsTable.contentUri,
                null,
                "category='guardian' AND " +
                        "isPending NOT IN ('true') ",
                null,
                null);

        if (friendCursor.getCount() > 0){

            // A fresh cursor sits before its first row, so each moveToNext visits the next row
            // once until it returns false.
            while (friendCursor.moveToNext()){

                String name = friendCursor.getString(friendCursor.getColumnIndex("name"));
                if (name == null) {
                    name = "";
                }

                // localName is read into nickname, and the label fallback below replaces it when
                // it is empty.
                String nickname = friendCursor.getString(friendCursor.getColumnIndex("localName"));
                if (nickname == null) {
                    nickname = "";
                }

                String notes = friendCursor.getString(friendCursor.getColumnIndex("photo"));
                if (notes == null) {
                    notes = "";
                }

                String primaryContact = friendCursor.getString(friendCursor.getColumnIndex("primaryContact"));
                if (primaryContact == null) {
                    primaryContact = "";
                }

                String gender = friendCursor.getString(friendCursor.getColumnIndex("gender"));
                if (gender == null) {
                    gender = "";
                }

                String status = friendCursor.getString(friendCursor.getColumnIndex("email"));
                if (status == null) {
                    status = "";
                }

                String group = friendCursor.getString(friendCursor.getColumnIndex("countryCode"));
                if (group == null) {
                    group = "";
                }


                String category = friendCursor.getString(friendCursor.getColumnIndex("category"));
                if (category == null){
                    category = "";
                }

                String isPending = friendCursor.getString(friendCursor.getColumnIndex("isPending"));

                String memberId = friendCursor.getString(friendCursor.getColumnIndex("memberId"));
                if (memberId == null){
                    memberId = "";
                }

                // Same fallback as getFriend: localName, then name, then '+countryCode
                // primaryContact'; the result is then passed to setAvatarUrl.
                if (TextUtils.isEmpty(nickname)){
                    if (TextUtils.isEmpty(name)){
                        if (!TextUtils.isEmpty(primaryContact)) {
                            nickname = String.format("+%s %s", group, primaryContact);
                        }
                    }else{
                        nickname = name;
                    }
                }


                String photoUri = friendCursor.getString(friendCursor.getColumnIndex("photoUri"));



                Friend friend = new Friend();
                friend.setLastSeen(photoUri);
                friend.setName(memberId);
                friend.setDisplayName(name);
                friend.setAvatarUrl(nickname);
                friend.setPrimaryContact(primaryContact);
                friend.setNotes(notes);
                // The gender column goes to setNickname, as it does in getFriend.
                friend.setNickname(gender);
                friend.setStatus(status);
                friend.setCategory(category);
                friend.setPending(isPending.equals("true"));
                friend.setGroupName(group);


                friends.add(friend);
            }

        }

        friendCursor.close();
        return friends;
    }

    /**
     * Maps a friends cursor supplied by the caller into ComplexMemberData entries and closes that
     * cursor, so the caller must not use it afterwards. Reading starts from the cursor's current
     * position; a fresh cursor starts before its first row, so every row is taken.
     */
    public ArrayList toGuardianList(Cursor friendCursor){
        ArrayList<ComplexMemberData> friends = new ArrayList<>();
        if (friendCursor.getCount() > 0){

            while (friendCursor.moveToNext()){

                String name = friendCursor.getString(friendCursor.getColumnIndex("name"));
                if (name == null) {
                    name = "";
                }

                String notes = friendCursor.getString(friendCursor.getColumnIndex("photo"));
                if (notes == null) {
                    notes = "";
                }

                String primaryContact = friendCursor.getString(friendCursor.getColumnIndex("primaryContact"));
                if (primaryContact == null) {
                    primaryContact = "";
                }

                String gender = friendCursor.getString(friendCursor.getColumnIndex("gender"));
                if (gender == null) {
                    gender = "";
                }

                String status = friendCursor.getString(friendCursor.getColumnIndex("email"));
                if (status == null) {
                    status = "";
                }

                String group = friendCursor.getString(friendCursor.getColumnIndex("countryCode"));
                if (group == null) {
                    group = "";
                }


                String category = friendCursor.getString(friendCursor.getColumnIndex("category"));
                if (category == null){
                    category = "";
                }

                String isPending = friendCursor.getString(friendCursor.getColumnIndex("isPending"));

                String memberId = friendCursor.getString(friendCursor.getColumnIndex("memberId"));
                if (memberId == null){
                    memberId = "";
                }

                String local = friendCursor.getString(friendCursor.getColumnIndex("localName"));
                if (local == null){
                    local = "";
                }

                if (TextUtils.isEmpty(local)){
                    if (TextUtils.isEmpty(name)){
                        if (!TextUtils.isEmpty(primaryContact)) {
                            local = String.format("+%s %s", group, primaryContact);
                        }
                    }else{
                        local = name;
                    }
                }


                // Field mapping for each entry: the label goes to setLabel, name to setTitle,
                // photo to setPhotoUrl, email to setEmail and countryCode to setCountryCode.
                ComplexMemberData friend = new ComplexMemberData();
                friend.setMemberId(memberId);
                friend.setLabel(local);
                friend.setTitle(name);
                friend.setPrimaryContact(primaryContact);
                friend.setPhotoUrl(notes);
                friend.setGender(gender);
                friend.setEmail(status);
                friend.setCountryCode(group);
                // Status is fixed to 'Request_IN' for every entry whatever the row holds, while
                // the category column goes into the description.
                friend.setStatus("Request_IN");
                friend.setDescription(category);
                // Hidden is true only when isPending holds exactly 'true'.
                friend.setHidden(isPending.equals("true"));


                friends.add(friend);
            }

        }

        friendCursor.close();
        return friends;
    }

    /**
     * Deletes every friends row with this member id and returns the row count the provider
     * reports, which is 0 when nothing matched.
     */
    public int deleteFriend(String memberId){
        ContentResolver cr = context.getContentResolver();
        return cr.delete(FriendsTable.contentUri, "memberId=?", new String[]{memberId});
    }

    /**
     * Returns up to four recent contacts sorted by the count column, highest first. Null columns
     * are passed through unchanged, and an empty table gives an empty list.
     */
    public ArrayList getRecentContacts(){
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Cursor recentContactsCursor = cr.query(SaferwalkRecentContactTable.contentUri,
                null,
                null,
                null,
                "count DESC");

        if (recentContactsCursor.getCount() > 0){

            // takes at most the four most used recent contacts
            int max_result_count = 1;
            // max_result_count numbers the row being added, starting at 1. With 2 rows: row 1 is
            // added and 1 != 2 moves the counter to 2; row 2 is added and 2 == 2 breaks the loop.
            // With 10 rows, rows 1 to 4 are added and the counter reaches 5, which ends the loop.
            int total_count = 4;
            while(max_result_count <= total_count && recentContactsCursor.moveToNext()){
                ContactInfo c = new ContactInfo();

                c.setPrimaryContact(recentContactsCursor.getString(recentContactsCursor.getColumnIndex("primaryContact")));
                c.setName(recentContactsCursor.getString(recentContactsCursor.getColumnIndex("contactName")));
                c.setCountryCode(recentContactsCursor.getString(recentContactsCursor.getColumnIndex("countryCode")));
                // Every entry gets the fixed lookup key 'SAFER' instead of a value read from the
                // row.
                c.setLookupKey("SAFER");
                contacts.add(c);

                if (max_result_count == recentContactsCursor.getCount()){
                    break;
                }

                max_result_count++;
            }

        }
        recentContactsCursor.close();

        return contacts;
    }

    /**
     * Same mapping as getGuardians, but over a cursor the caller supplies. The cursor is read from
     * its current position and closed before returning, so the caller gives up ownership of it.
     */
    public ArrayList toFriendList(Cursor friendCursor){
        ArrayList<Friend> friends = new ArrayList<>();
        if (friendCursor.getCount() > 0){

            while (friendCursor.moveToNext()){

                String name = friendCursor.getString(friendCursor.getColumnIndex("name"));
                if (name == null) {
                    name = "";
                }

                String nickname = friendCursor.getString(friendCursor.getColumnIndex("localName"));
                if (nickname == null) {
                    nickname = "";
                }

                String notes = friendCursor.getString(friendCursor.getColumnIndex("photo"));
                if (notes == null) {
                    notes = "";
                }

                String primaryContact = friendCursor.getString(friendCursor.getColumnIndex("primaryContact"));
                if (primaryContact == null) {
                    primaryContact = "";
                }

                String gender = friendCursor.getString(friendCursor.getColumnIndex("gender"));
                if (gender == null) {
                    gender = "";
                }

                String status = friendCursor.getString(friendCursor.getColumnIndex("email"));
                if (status == null) {
                    status = "";
                }

                String country_code = friendCursor.getString(friendCursor.getColumnIndex("countryCode"));
                if (country_code == null) {
                    country_code = "";
                }


                String category = friendCursor.getString(friendCursor.getColumnIndex("category"));
                if (category == null){
                    category = "";
                }

                String isPending = friendCursor.getString(friendCursor.getColumnIndex("isPending"));

                String memberId = friendCursor.getString(friendCursor.getColumnIndex("memberId"));
                if (memberId == null){
                    memberId = "";
                }


                // Label fallback with country_code: for example, an empty localName and name with
                // country_code '1' and primaryContact '5550100' give '+1 5550100'.
                if (TextUtils.isEmpty(nickname)){
                    if (TextUtils.isEmpty(name)){
                        if (!TextUtils.isEmpty(primaryContact)) {
                            nickname = String.format("+%s %s", country_code, primaryContact);
                        }
                    }else{
                        nickname = name;
                    }
                }


                String photoUri = friendCursor.getString(friendCursor.getColumnIndex("photoUri"));



                Friend friend = new Friend();
                friend.setLastSeen(photoUri);
                friend.setName(memberId);
                friend.setDisplayName(name);
                friend.setAvatarUrl(nickname);
                friend.setPrimaryContact(primaryContact);
                friend.setNotes(notes);
                friend.setNickname(gender);
                friend.setStatus(status);
                friend.setCategory(category);
                // Comparing with 'true'.equals makes a null isPending count as not pending.
                friend.setPending("true".equals(isPending));
                friend.setGroupName(country_code);



                friends.add(friend);
            }

        }

        friendCursor.close();
        return friends;
    }

    /**
     * Finds a friend by exact primaryContact, pending rows included, and maps the match with the
     * lowest _ID when several share the number. Unlike getFriend, it keeps localName as stored
     * without the name or phone fallback, and it sets the online state from isImageSynced. It
     * returns an empty Friend when nothing matches.
     */
    public Friend getFriendByPrimaryContact(String number){
        ContentResolver cr = context.getContentResolver();
        Cursor friendCursor = cr.query(FriendsTable.contentUri,
                null,
                "primaryContact=?",
                new String[]{number},
                FriendsTable._ID + " ASC");

        Friend friend = new Friend();

        if (friendCursor.getCount() > 0){
            friendCursor.moveToFirst();
            String name = friendCursor.getString(friendCursor.getColumnIndex("name"));
            if (name == null) {
                name = "";
            }

            String notes = friendCursor.getString(friendCursor.getColumnIndex("photo"));
            if (notes == null) {
                notes = "";
            }

            String primaryContact = friendCursor.getString(friendCursor.getColumnIndex("primaryContact"));
            if (primaryContact == null) {
                primaryContact = "";
            }

            String nickName = friendCursor.getString(friendCursor.getColumnIndex("gender"));
            if (nickName == null) {
                nickName = "";
            }

            String status = friendCursor.getString(friendCursor.getColumnIndex("email"));
            if (status == null) {
                status = "";
            }
            String group = friendCursor.getString(friendCursor.getColumnIndex("countryCode"));
            if (group == null) {
                group = "";
            }

            String category = friendCursor.getString(friendCursor.getColumnIndex("category"));
            if (category == null){
                category = "";
            }

            String isPending = friendCursor.getString(friendCursor.getColumnIndex("isPending"));
            // isImageSynced is set to 'true' by markImageSynced after a profile download succeeds;
            // null or any other value gives online false.
            String isOnline = friendCursor.getString(friendCursor.getColumnIndex("isImageSynced"));

            String memberId = friendCursor.getString(friendCursor.getColumnIndex("memberId"));
            if (memberId == null){
                memberId = "";
            }


            String local = friendCursor.getString(friendCursor.getColumnIndex("localName"));
            if (local == null){
                local = "";
            }
            String photoUri = friendCursor.getString(friendCursor.getColumnIndex("photoUri"));

            friend.setAvatarUrl(local);
            friend.setLastSeen(photoUri);
            friend.setName(memberId);
            friend.setDisplayName(name);
            friend.setPrimaryContact(primaryContact);
            friend.setNotes(notes);
            friend.setNickname(nickName);
            friend.setStatus(status);
            friend.setGroupName(group);
            friend.setCategory(category);
            friend.setPending("true".equals(isPending));
            friend.setOnline("true".equals(isOnline));
        }

        friendCursor.close();
        return friend;
    }

    /**
     * Builds a map from primaryContact to Actors using the newest actors row, highest _ID first,
     * for the saferwalk id that PreferenceStore holds. When no such row exists, the map is empty.
     */
    public HashMap getActorsByUser(){
        HashMap<String, Actors> actorsHashMap = new HashMap<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor actorsCursor = contentResolver.query(SaferwalkActorsTable.contentUri,
                null,
                "saferwalk_id=?",
                new String[]{PreferenceStore.getSaferWalkId(context)},
                "_ID DESC");
        if (actorsCursor.getCount() > 0){
            actorsCursor.moveToFirst();
            // actorJson is parsed as a JSON array of objects, each read for its name,
            // primaryContact, status and countryCode strings.
            String actorJson = actorsCursor.getString(actorsCursor.getColumnIndex("actorJson"));

            try {
                JSONArray array = new JSONArray(actorJson);
                if (array.length() > 0){
                    for (int pos = 0; pos<array.length(); pos++){
                        Actors actors = new Actors();
                        JSONObject object = array.getJSONObject(pos);

                        // primaryContact becomes the role, status the biography and countryCode
                        // the profile image; getString throws JSONException when any of these keys
                        // is missing.
                        actors.setName(object.getString("name"));
                        actors.setRole(object.getString("primaryContact"));
                        actors.setBiography(object.getString("status"));
                        actors.setProfileImage(object.getString("countryCode"));

                        // Keyed by primaryContact, so a later element with the same number
                        // replaces an earlier one.
                        actorsHashMap.put(object.getString("primaryContact"), actors);
                    }
                }

            } catch (JSONException e) {
                // A parse error ends the loop and is only printed; entries added before it stay in
                // the returned map.
                e.printStackTrace();
            }
        }

        actorsCursor.close();
        return actorsHashMap;
    }

    /**
     * Returns an open cursor over every contacts row and column; the caller owns it and must close
     * it.
     */
    public Cursor getContactsCursor() {
        ContentResolver cr = context.getContentResolver();
        return cr.query(ContactsTable.contentUri,
                null,
                null,
                null,
                null);
    }

    /**
     * Sets isImageSynced to 'true' on every friends row with this primaryContact.
     * ProfileDownloadHandler calls it after a download succeeds, and the update count only chooses
     * which log call runs.
     */
    public void markImageSynced(String primaryContact){
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("isImageSynced", "true");
        int result = cr.update(FriendsTable.contentUri, values, "primaryContact=?", new String[]{primaryContact});
        if (result > 0){
            Log.d("DbHelperMethods", "Image Status Updated");
        }else{
            Log.d("DbHelperMethods", "Image Status Updated");
        }
    }

}
