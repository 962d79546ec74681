/*
 * Handles the register reply. On status "success" it starts ProfileImageSaver, opens SaferActivity
 * in a new task, copies LoginActivity's values into PreferenceStore, sends user attributes to
 * AnalyticsTracker, calls verifyOtp and finishes the login activity. Otherwise it shows the
 * reply's reason, or a generic error, with a try-again action. The progress dialog is dismissed at
 * the end in every path, including exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velrolio.R;
import com.velrolio.android.activities.LoginActivity;
import com.velrolio.android.activities.SaferActivity;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

class RegisterResponseListener implements JsonResponseCallback {
	final SignupResponseListener parent;
	
	RegisterResponseListener(SignupResponseListener parent) {
		this.parent = parent;
	}

	@Override public void onResponse(JSONObject object) {
		try {
			Log.d("LoginActivity", object.toString());
			// Only the exact string "success" counts; a missing or different status falls through
			// to the reason check.
			if (object.has("status") && object.getString("status").equals("success")) {

				//Saving Profile in background
				new ProfileImageSaver(this).execute();

				Intent intent = new Intent();
				intent.setClass(parent.activity, SaferActivity.class);
				intent.putExtra("safer", "promote_guardian");
				// NEW_TASK with CLEAR_TASK removes the existing back stack, so back from
				// SaferActivity does not return to the login screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				parent.activity.startActivity(intent);


				// The registered profile is kept on the phone; the analytics below read it.
				PreferenceStore.setName(parent.activity, SaferUtils.toTitleCase(LoginActivity.getPhone(parent.activity)));
				// This follows the same mapping FacebookProfileCallback wrote: getPin holds the
				// email and getName holds the gender.
				PreferenceStore.setEmail(parent.activity, LoginActivity.getPin(parent.activity));
				PreferenceStore.setGender(parent.activity, LoginActivity.getName(parent.activity));

				//Analytics started
				HashMap<String, Object> attributes = new HashMap<>();
				// The default time zone's ID, for example "Europe/London", is sent as
				// MOE_TIME_TIMEZONE.
				TimeZone timeZone = new GregorianCalendar().getTimeZone();
				attributes.put("USER_ATTRIBUTE_UNIQUE_ID", PreferenceStore.getId(parent.activity));
				attributes.put("USER_ATTRIBUTE_USER_EMAIL", PreferenceStore.getEmail(parent.activity));
				attributes.put("USER_ATTRIBUTE_USER_MOBILE", PreferenceStore.getPrimaryContact(parent.activity));
				attributes.put("USER_ATTRIBUTE_USER_NAME", PreferenceStore.getName(parent.activity));
				attributes.put("USER_ATTRIBUTE_USER_GENDER", PreferenceStore.getGender(parent.activity));

				//for moengage push
				attributes.put("MOE_TIME_TIMEZONE", timeZone.getID());
				attributes.put("countryCode", PreferenceStore.getCountryCode(parent.activity));

				//Analytics done
				AnalyticsTracker.getInstance((Context) parent.activity).setUserAttributes(attributes);

				// verifyOtp is given the pin and phone values; its reply updates the
				// email-verified preference through EmailVerificationResponseListener.
				ApiClient3.verifyOtp(parent.activity, LoginActivity.getPin(parent.activity), LoginActivity.getPhone(parent.activity),
						new EmailVerificationResponseListener(this));


				// The login activity finishes after SaferActivity starts; the pending verifyOtp
				// callback still reaches it through parent.parent.activity.
				parent.activity.finish();
			} else if (object.has("reason")) {
				String reason = object.getString("reason");
				SaferUtils.showSnackbarWithAction(parent.activity, reason, parent.activity.getString(R.string.try_again));
			} else {
				SaferUtils.showSnackbarWithAction(parent.activity,
						parent.activity.getString(R.string.something_wrong), parent.activity.getString(R.string.try_again));
			}
		} catch (Exception e) {
			e.printStackTrace();
			SaferUtils.showSnackbar(parent.activity, parent.activity.getString(R.string.something_wrong));
		}
		// The null check comes first because this runs after success, failure and exceptions
		// alike.
		if (LoginActivity.getProgressDialog(parent.activity) != null && LoginActivity.getProgressDialog(parent.activity).isShowing()) {
			LoginActivity.getProgressDialog(parent.activity).dismiss();
		}
	}
}
