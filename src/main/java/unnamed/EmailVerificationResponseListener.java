/*
 * Reads the "user" object of a reply and, if it has emailVerification, stores that boolean through
 * PreferenceStore on the activity reached via parent.parent. A missing user object or a
 * non-boolean value raises JSONException, which is only printed.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class EmailVerificationResponseListener implements JsonResponseCallback {
	final RegisterResponseListener parent;
	
	EmailVerificationResponseListener(RegisterResponseListener parent) {
		this.parent = parent;
	}

	@Override public void onResponse(JSONObject response) {
		try {
			if(response.getJSONObject("user").has("emailVerification")) {
				PreferenceStore.setEmailVerified(parent.parent.activity, response.getJSONObject("user").getBoolean("emailVerification"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
