package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.ralrolor.mobihelp.FeedbackRequest;
import com.ralrolor.mobihelp.Mobihelp;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The help-desk SDK's calls to its help desk (the domain from Mobihelp.init, app key and secret
 * as basic auth), run on the app's HTTP layer. Outcomes go out as local broadcasts carrying a
 * ServiceResult under "MobihelpServiceResult".
 *
 * Paths: GET /mobihelp/api/config, POST /mobihelp/api/tickets, GET /mobihelp/api/tickets/{id}/notes,
 * GET /mobihelp/api/solutions?tags=... (TagsLoaderCallbacks). Replies carry "status":"success" or
 * "failure" (with "reason" and, for tickets, "extended_status").
 */
public class ServiceHelper {

    public static final String ACTION_TICKET_RESPONSE = "com.ralrolor.mobihelp.actions.TicketResponseAction";
    public static final String ACTION_ACCOUNT_SUSPENSION = "com.ralrolor.mobihelp.actions.AccountSuspensionResponseAction";
    public static final String EXTRA_RESULT = "MobihelpServiceResult";

    /**
     * A request to the stored help desk with its credentials; body null means GET.
     */
    public static Request buildRequest(Storage storage, String path, JSONObject body) {
        Request.Builder builder = new Request.Builder()
                .url(storage.getDomainUrl() + path)
                .header("Authorization", Credentials.basic(storage.getAppKey(), storage.getAppSecret()));
        if (body != null) {
            builder.post(RequestBody.create(ApiClient2.JSON_MEDIA_TYPE, body.toString()));
        }
        return builder.build();
    }

    /**
     * Reads the app's settings from the help desk into Storage and reports the account state.
     */
    public static void dispatchInit(final Context context) {
        final Storage storage = new Storage(context);
        new JsonRequestTask(context, buildRequest(storage, "/mobihelp/api/config", null), new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (!"success".equals(response.optString("status"))) {
                    return;
                }
                storage.putString("FEEDBACK_TYPE", response.optString("feedback_type", "NAME_AND_EMAIL_REQUIRED"));
                if (response.has("tags")) {
                    storage.putString("TAGS_FOR_FILTERED_SOLUTIONS", response.optJSONArray("tags").toString());
                }
                storage.setAttachmentDisabled(response.optBoolean("attachments_disabled", false));
                storage.setAccountSuspended(response.optBoolean("account_suspended", false));
                storage.setUnreadCount(response.optInt("unread_count", 0));
                broadcast(context, ACTION_ACCOUNT_SUSPENSION, new ServiceResult(!storage.isAccountSuspended(), response));
            }
        }).execute();
    }

    /**
     * Sends a ticket with the custom data set through Mobihelp.addCustomData and the attached
     * image, if any, as base64.
     */
    public static void dispatchRequest(final Context context, FeedbackRequest request) {
        final Storage storage = new Storage(context);
        JSONObject body = new JSONObject();
        try {
            body.put("name", request.getName());
            body.put("email", request.getEmail());
            body.put("subject", request.getSubject());
            body.put("description", request.getDescription());
            if (!storage.getUserId().isEmpty()) {
                body.put("user_id", storage.getUserId());
            }
            JSONObject custom = new JSONObject();
            for (Map.Entry<String, String> entry : Mobihelp.getCustomData().entrySet()) {
                custom.put(entry.getKey(), entry.getValue());
            }
            body.put("custom_data", custom);
            if (request.getAttachmentPath() != null) {
                File file = new File(request.getAttachmentPath());
                JSONObject attachment = new JSONObject();
                attachment.put("name", file.getName());
                attachment.put("content_type", "image/jpeg");
                attachment.put("data", Base64.encodeToString(ApiClient2.readFileBytes(file), Base64.NO_WRAP));
                body.put("attachment", attachment);
            }
        } catch (JSONException | IOException e) {
            broadcast(context, ACTION_TICKET_RESPONSE, new ServiceResult(false, null));
            return;
        }
        new JsonRequestTask(context, buildRequest(storage, "/mobihelp/api/tickets", body), new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if ("success".equals(response.optString("status"))) {
                    JSONObject ticket = response.optJSONObject("data");
                    if (ticket != null && !ticket.optString("user_id").isEmpty()) {
                        storage.setUserId(ticket.optString("user_id"));
                    }
                    broadcast(context, ACTION_TICKET_RESPONSE, new ServiceResult(true, ticket));
                } else {
                    broadcast(context, ACTION_TICKET_RESPONSE, new ServiceResult(false, response));
                }
            }
        }).execute();
    }

    public static void loadNotes(Context context, String ticketId, JsonResponseCallback callback) {
        Request request = buildRequest(new Storage(context), "/mobihelp/api/tickets/" + ticketId + "/notes", null);
        new JsonRequestTask(context, request, callback).execute();
    }

    /**
     * The form was left unsent: its loaded copy of the attachment is not needed any more.
     */
    public static void dispatchDraft(Context context, FeedbackDraft draft) {
        if (draft.getAttachmentPath() != null) {
            new File(draft.getAttachmentPath()).delete();
        }
    }

    /**
     * The ServiceResult a broadcast carries, or null for a missing or broken extra.
     */
    public static Object parseResult(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new ServiceResult(object.getBoolean("success"), object.optJSONObject("data"));
        } catch (JSONException e) {
            return null;
        }
    }

    private static void broadcast(Context context, String action, ServiceResult result) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_RESULT, result.toJson());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
