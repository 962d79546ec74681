package unnamed;

import org.json.JSONObject;

/**
 * Receives the JSON reply of a server call on the main thread. Failures arrive here too, as
 * {"status":"failure","reason":...} (see ApiClient2.reportError and JsonRequestTask).
 */
public interface JsonResponseCallback {

    void onResponse(JSONObject response);
}
