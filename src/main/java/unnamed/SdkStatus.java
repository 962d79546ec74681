/*
 * Holds a shared status key and an endpoint address, and builds the standard failure object used
 * when a request payload cannot be assembled.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkStatus {

    public static String statusKey = "SaferStatus";
    public static String verificationLinkUrl = "https://app.sdk-backend.example/api/v0/user/sendverificationlink";

    /**
     * Returns an object whose status key is false, with a fixed reason text.
     */
    public static JSONObject createFailureJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(statusKey, false);
            json.put("reason", "SDK json syntax is not correct");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
