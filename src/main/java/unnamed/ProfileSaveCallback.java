/*
 * Handles the profile-update response for SaveNameClickListener. It closes the fragment's progress
 * dialog and stores the server's email-verification flag when one is present. It then sends the
 * stored user details and the device time zone to AnalyticsTracker, sets RESULT_OK, opens
 * SaferActivity and finishes the current activity. The two stages sit in separate try blocks, so a
 * malformed response still lets the second stage run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrolio.android.activities.SaferActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

class ProfileSaveCallback implements JsonResponseCallback {
    final SaveNameClickListener parent;

    ProfileSaveCallback(SaveNameClickListener parent) {
        this.parent = parent;
    }

    @Override public void onResponse(JSONObject response) {
        if (parent.fragment.progressDialog != null && parent.fragment.progressDialog.isShowing()) {
            parent.fragment.progressDialog.dismiss();
        }
        try {
            // A response with no "user" object throws, and the exception is only printed. A user
            // object with no "emailVerification" leaves the stored flag unchanged.
            if (response.getJSONObject("user").has("emailVerification")) {
                PreferenceStore.setEmailVerified(parent.fragment.getActivity(),
                        response.getJSONObject("user").getBoolean("emailVerification"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            // A new GregorianCalendar takes the device's default time zone, whose ID looks like
            // "Europe/London".
            Calendar cal = new GregorianCalendar();
            TimeZone tz = cal.getTimeZone();

            // Every attribute comes from PreferenceStore, not from the response, so the values are
            // those stored on the device.
            params.put("USER_ATTRIBUTE_UNIQUE_ID", PreferenceStore.getId(parent.fragment.getActivity()));
            params.put("USER_ATTRIBUTE_USER_EMAIL", PreferenceStore.getEmail(parent.fragment.getActivity()));
            params.put("USER_ATTRIBUTE_USER_MOBILE", PreferenceStore.getPrimaryContact(parent.fragment.getActivity()));
            params.put("USER_ATTRIBUTE_USER_NAME", PreferenceStore.getName(parent.fragment.getActivity()));
            params.put("USER_ATTRIBUTE_USER_GENDER", PreferenceStore.getGender(parent.fragment.getActivity()));
            params.put("MOE_TIME_TIMEZONE", tz.getID());
            params.put("countryCode", PreferenceStore.getCountryCode(parent.fragment.getActivity()));

            AnalyticsTracker.getInstance((Context) parent.fragment.getActivity())
                    .setUserAttributes(params);

            // Any activity that started this one for a result receives RESULT_OK when finish runs.
            parent.fragment.getActivity().setResult(Activity.RESULT_OK);
            Intent resultIntent = new Intent(parent.fragment.getActivity(), SaferActivity.class);
            parent.fragment.getActivity().startActivity(resultIntent);
            parent.fragment.getActivity().finish();
        }
        catch (Exception e) {
            // If any step throws, the exception is printed and the remaining steps, including
            // navigation, are skipped.
            e.printStackTrace();
        }
    }
}
