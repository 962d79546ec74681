/*
 * Callback for ApiClient3.createAccount in the sign-up flow. It closes the fragment's progress
 * dialog and copies the reply's user.emailVerification flag into PreferenceStore. It then pushes
 * stored user details to the AnalyticsTracker singleton. Last, it opens SaferActivity with extra
 * safer=promote_guardian in a fresh task and finishes the sign-up activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.velrolio.android.activities.SaferActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

class GuardianPromotionHandler implements JsonResponseCallback {

    final SignUpResponseHandler parent;

    GuardianPromotionHandler(final SignUpResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject response) {
        if(parent.fragment.progressDialog.isShowing())
            parent.fragment.progressDialog.dismiss();

        try {
            // If the reply has no "user" object, the exception is printed, the stored flag keeps
            // its old value, and the flow goes on.
            if (response.getJSONObject("user").has("emailVerification"))
                PreferenceStore.setEmailVerified(parent.fragment.getActivity(), response.getJSONObject("user").getBoolean("emailVerification"));
        } catch (Exception e) {
            e.printStackTrace();
        }

		// This separate try block lets navigation happen even when reading the verification flag
		// failed.
		try {

			// Direct to promote guardian screen
			final Intent intent = new Intent();
			intent.setClass(parent.fragment.getActivity(), SaferActivity.class);
			intent.putExtra("safer", "promote_guardian");
			// NEW_TASK together with CLEAR_TASK removes the existing activities, so Back cannot
			// return to sign-up.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			HashMap<String, Object> moeUserAttributes = new HashMap<String, Object>();

			// A new GregorianCalendar uses the device's default time zone, so the ID sent is one
			// such as "Europe/London".
			Calendar calendar = new GregorianCalendar();
			TimeZone timeZone = calendar.getTimeZone();

			// Every attribute is read from PreferenceStore, not from the reply.
			moeUserAttributes.put("USER_ATTRIBUTE_UNIQUE_ID",PreferenceStore.getId(parent.fragment.getActivity()));
			moeUserAttributes.put("USER_ATTRIBUTE_USER_EMAIL",PreferenceStore.getEmail(parent.fragment.getActivity()));
			moeUserAttributes.put("USER_ATTRIBUTE_USER_MOBILE",PreferenceStore.getPrimaryContact(parent.fragment.getActivity()));
			moeUserAttributes.put("USER_ATTRIBUTE_USER_NAME",PreferenceStore.getName(parent.fragment.getActivity()));
			moeUserAttributes.put("USER_ATTRIBUTE_USER_GENDER",PreferenceStore.getGender(parent.fragment.getActivity()));
			moeUserAttributes.put("MOE_TIME_TIMEZONE",timeZone.getID());
			moeUserAttributes.put("countryCode",PreferenceStore.getCountryCode(parent.fragment.getActivity()));

			AnalyticsTracker.getInstance((Context) parent.fragment.getActivity()).setUserAttributes(moeUserAttributes);

			// If anything above throws, the user stays on the sign-up screen with the progress
			// dialog already closed.
			parent.fragment.startActivity(intent);
			parent.fragment.getActivity().finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
