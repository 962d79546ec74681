/*
 * Static calls to the members endpoint, each handing its reply to a JsonResponseCallback. sync
 * reads the list through ApiRequests. addMembers sends one JSON document, and the other calls post
 * a single key and value through ApiClient3 to BASE_URL plus a path segment.
 */
package unnamed;

import android.content.Context;

import com.velrolio.sdk.member.MemberProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guardian calls: fetch the member list, add members, accept or decline a request.
 */
public class MemberRequests {
    private static final String BASE_URL = "https://app.service.example/api/v0/members";

    public static void sync(Context context, JsonResponseCallback callback) {
        ApiRequests.getRequest(context, BASE_URL, callback);
    }

    /**
     * Builds {"members":[{"name","primaryContact","countryCode"},...]} in list order. An empty
     * list sends an empty array.
     */
    public static void addMembers(Context context, ArrayList<MemberProfile> members, JsonResponseCallback callback) {
        try {
            JSONArray array = new JSONArray();
            for (MemberProfile member : members) {
                JSONObject json = new JSONObject();
                json.put("name", member.getName());
                json.put("primaryContact", member.getPrimaryContact());
                json.put("countryCode", member.getCountryCode());
                array.put(json);
            }
            JSONObject json = new JSONObject();
            json.put("members", array);
            ApiRequests.putJson(context, BASE_URL, json, callback);
        } catch (JSONException e) {
            // A JSON build failure reaches the callback through reportError instead of being
            // thrown, so callers always get a reply.
            ApiClient2.reportError(context, e, callback);
        }
    }

    public static void acceptRequest(Context context, String memberEmail, JsonResponseCallback callback) {
        answerRequest(context, "accept", memberEmail, callback);
    }

    public static void declineRequest(Context context, String memberEmail, JsonResponseCallback callback) {
        answerRequest(context, "decline", memberEmail, callback);
    }

    /** Removes one of the user's guardians by its member id; answers {"status":"success"}. */
    public static void removeMember(Context context, String memberId, JsonResponseCallback callback) {
        ApiClient3.sendJson(context, false, BASE_URL + "/remove", callback, "id", memberId);
    }

    /**
     * The answer becomes the last path segment, so "accept" posts to .../members/accept with the
     * pair "email" and memberEmail.
     */
    private static void answerRequest(Context context, String answer, String memberEmail, JsonResponseCallback callback) {
        ApiClient3.sendJson(context, false, BASE_URL + "/" + answer, callback, "email", memberEmail);
    }
}
