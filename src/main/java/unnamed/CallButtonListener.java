/*
 * Click handler that dials the emergency number for the SIM's country. It reads the SIM country
 * ISO code, looks the number up through CountryCodes, and calls it with SosSMSActivity.callNumber
 * once the CALL_PHONE check passes.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.velrolio.android.activities.SosSMSActivity;

import java.util.Locale;

public class CallButtonListener implements View.OnClickListener {
    final SosSMSActivity activity;

    public CallButtonListener(SosSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d("SosSMSActivity", "onCall");

        TelephonyManager tm;
        tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String CountryID = tm.getSimCountryIso();
        // The code is upper-cased with an English locale so the lookup key does not depend on the
        // device language, e.g. "gb" becomes "GB".
        final String phoneNumber = CountryCodes.getEmergencyNumber(activity, CountryID.toUpperCase(Locale.ENGLISH));

        // From API 23 the permission is checked at run time, and a denied permission only shows a
        // message without calling; older versions call directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            switch (permissionCheck) {
                case PackageManager.PERMISSION_DENIED:
                    SaferUtils.showMessage(activity, activity.getString(R.string.call_permission_denied));
                    break;
                case PackageManager.PERMISSION_GRANTED:
                    SosSMSActivity.callNumber(activity, phoneNumber);
                    break;
            }
        } else {
            SosSMSActivity.callNumber(activity, phoneNumber);
        }
    }
}
