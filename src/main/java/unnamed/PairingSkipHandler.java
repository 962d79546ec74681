/*
 * Callback that overwrites the stored BLE device MAC and closes the pairing activity; the result
 * object is ignored.
 */
package unnamed;

import com.velrolio.android.activities.PairingActivity;

public class PairingSkipHandler implements ObjectCallback {

    final PairingActivity activity;

    public PairingSkipHandler(final PairingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObjectResult(final Object result) {
        PreferenceStore.setBleDeviceMac(activity, "");
        activity.finish();
    }
}
