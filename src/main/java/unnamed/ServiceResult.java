package unnamed;

import org.json.JSONObject;

/**
 * Outcome of a help-desk call as it travels in the "MobihelpServiceResult" broadcast extra:
 * {"success":bool,"data":{...}}.
 */
public class ServiceResult {

    private final boolean success;
    private final JSONObject data;

    public ServiceResult(boolean success, JSONObject data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The reply's data, or null when the call brought none.
     */
    public JSONObject getData() {
        return data;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            if (data != null) {
                json.put("data", data);
            }
        } catch (org.json.JSONException e) {
            // keys are constant strings; put cannot fail here
        }
        return json.toString();
    }
}
