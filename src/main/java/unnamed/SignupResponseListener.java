/*
 * First step of the sign-up chain. When the reply has success true, ApiClient3.register is called
 * with the access code, the title-cased phone, pin, name and email, and RegisterResponseListener
 * handles the result. With a reason instead, it shows that reason; with neither, nothing is shown.
 * A JSONException is only printed and leaves the dialog open.
 */
package unnamed;

import android.util.Log;

import com.velrolio.R;
import com.velrolio.android.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupResponseListener implements JsonResponseCallback {
	final LoginActivity activity;
	
	public SignupResponseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override public void onResponse(JSONObject response) {
		try {
			Log.d("downloadImage:", response.toString());
			if(response.has("success") && response.getBoolean("success")) {
				
				//Calling Register Api
				ApiClient3.register(activity,
						PreferenceStore.getAccessCode(activity), SaferUtils.toTitleCase(LoginActivity.getPhone(activity)),
						LoginActivity.getPin(activity), LoginActivity.getName(activity),
						LoginActivity.getEmail(activity), new RegisterResponseListener(this)
			    );
				
			} else if(response.has("reason")) {
				String reason = response.getString("reason");
				SaferUtils.showSnackbarWithAction(activity, reason, activity.getString(R.string.try_again));
			}
			// In the success path this dismisses the dialog right after register is started,
			// before its reply arrives, so RegisterResponseListener checks isShowing again.
			if (LoginActivity.getProgressDialog(activity) != null && LoginActivity.getProgressDialog(activity).isShowing()) {
				LoginActivity.getProgressDialog(activity).dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
