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
        try {
            JSONObject json = new JSONObject();
            json.put("primaryContact", primaryContact);
            json.put("countryCode", countryCode);
            ApiRequests.putJson(context, BASE_URL + "user/verificationcode", json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }

    public static void verifyCode(Context context, String primaryContact, String verificationCode, String countryCode, JsonResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("primaryContact", primaryContact);
            json.put("verificationCode", verificationCode);
            json.put("countryCode", countryCode);
            ApiRequests.putJson(context, BASE_URL + "user/verify", json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }

    public static void verifyOtp(Context context, String pin, String phone, JsonResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("pin", pin);
            json.put("phone", phone);
            ApiRequests.putJson(context, BASE_URL + "user/verifyotp", json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }

    public static void register(Context context, String accessCode, String phone, String pin, String name, String email, JsonResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("accessCode", accessCode);
            json.put("phone", phone);
            json.put("pin", pin);
            json.put("name", name);
            json.put("email", email);
            ApiRequests.putJson(context, BASE_URL + "user/register", json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }

    public static void createAccount(Context context, String email, String name, JsonResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("name", name);
            ApiRequests.putJson(context, BASE_URL + "user/account", json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }

    public static void updateProfile(Context context, String email, String name, String gender, JsonResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("name", name);
            json.put("gender", gender);
            ApiRequests.postJson(context, BASE_URL + "user", json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }

    public static void updateProfile(Context context, String email, String name, JsonResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("name", name);
            ApiRequests.postJson(context, BASE_URL + "user", json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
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
        try {
            JSONObject json = new JSONObject();
            json.put("accessCode", accessCode);
            json.put("senderId", senderId);
            ApiRequests.putJson(context, BASE_URL + "user/gcm", json, callback);
        } catch (JSONException e) {
            ApiClient2.reportError(context, e, callback);
        }
    }
}
