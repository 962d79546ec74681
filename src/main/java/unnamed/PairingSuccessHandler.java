/*
 * Runs after pairing succeeds. It tracks a "safer_paired" event with DeviceConnected=true, then
 * opens SaferActivity if the profile is completed, or LoginActivity if not. Either one starts in a
 * cleared new task. Last, it sets RESULT_OK and finishes the pairing activity; the result object
 * is not read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrolio.android.activities.LoginActivity;
import com.velrolio.android.activities.PairingActivity;
import com.velrolio.android.activities.SaferActivity;

public class PairingSuccessHandler implements ObjectCallback {

    final PairingActivity activity;

    public PairingSuccessHandler(final PairingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObjectResult(final Object result) {
        final AnalyticsAttributes properties = new AnalyticsAttributes();
        properties.put("DeviceConnected", true);
        AnalyticsTracker.getInstance((Context) activity).trackEvent("safer_paired", properties.build());

        if (PreferenceStore.isProfileCompleted(activity)) {
            final Intent intent = new Intent(activity, SaferActivity.class);
            // CLEAR_TASK removes pairing and earlier screens, so Back from the next screen does
            // not come back here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        else {
            final Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }

        // setResult must come before finish for the result to be delivered.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
