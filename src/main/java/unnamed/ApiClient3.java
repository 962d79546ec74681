package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account and onboarding calls to the app backend: verification code, verify, register, profile,
 * photo upload and push token. Replies reach the callback on the main thread; failures arrive as
 * {"status":"failure","reason":...}.
 */
public class ApiClient3 {
    private static final String BASE_URL = "https://app.service.example/api/v0/";

    public static void sendVerificationCode(Context context, String primaryContact, String countryCode, JsonResponseCallback callback) {
        sendJson(context, false, BASE_URL + "user/verificationcode", callback, "primaryContact", primaryContact, "countryCode", countryCode);
    }

    public static void verifyCode(Context context, String primaryContact, String verificationCode, String countryCode, JsonResponseCallback callback) {
        sendJson(context, false, BASE_URL + "user/verify", callback, "primaryContact", primaryContact, "verificationCode", verificationCode, "countryCode", countryCode);
    }

    /** Asks for the verification link of the signed-in user's e-mail address. */
    public static void verifyOtp(Context context, String email, String name, JsonResponseCallback callback) {
        sendJson(context, false, BASE_URL + "user/verifyotp", callback, "email", email, "name", name);
    }

    /** Stores the Facebook profile (name, e-mail, gender, picture URL) for the user the access code names. */
    public static void register(Context context, String accessCode, String name, String email, String gender, String picture, JsonResponseCallback callback) {
        sendJson(context, false, BASE_URL + "user/register", callback, "accessCode", accessCode, "name", name, "email", email, "gender", gender, "photo", picture);
    }

    public static void createAccount(Context context, String email, String name, JsonResponseCallback callback) {
        sendJson(context, false, BASE_URL + "user/account", callback, "email", email, "name", name);
    }

    public static void updateProfile(Context context, String email, String name, String gender, JsonResponseCallback callback) {
        sendJson(context, true, BASE_URL + "user", callback, "email", email, "name", name, "gender", gender);
    }

    public static void updateProfile(Context context, String email, String name, JsonResponseCallback callback) {
        sendJson(context, true, BASE_URL + "user", callback, "email", email, "name", name);
    }

    /** Sends the image file's bytes, base64-encoded; the reply's "image" is the photo's URL. */
    public static void uploadImage(Context context, File file, JsonResponseCallback callback) throws JSONException, IOException {
        JSONObject json = new JSONObject();
        json.put("image", Base64.encodeToString(ApiClient2.readFileBytes(file), Base64.NO_WRAP));
        ApiRequests.putJson(context, BASE_URL + "user/photo", json, callback);
    }

    public static void uploadFile(Context context, File file, JsonResponseCallback callback) throws JSONException, IOException {
        uploadImage(context, file, callback);
    }

    /** The server issues the push token for the sender id; the reply carries it as "gcm_token". */
    public static void registerPushToken(Context context, String accessCode, String senderId, JsonResponseCallback callback) {
        sendJson(context, false, BASE_URL + "user/gcm", callback, "accessCode", accessCode, "senderId", senderId);
    }

    /** Sends the keys and values, given in turn, as one JSON object: by POST where post is true, else by PUT. */
    static void sendJson(Context context, boolean post, String url, JsonResponseCallback callback, Object... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            if (post) {
                ApiRequests.postJson(context, url, json, callback);
            } else {
                ApiRequests.putJson(context, url, json, callback);
            }
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }
}
