/*
 * Runnable that sets the pairing status text to PleaseWait; it changes a view, so it must run on
 * the main thread.
 */
package unnamed;

import com.velrolio.android.activities.PairingActivity;

public class PairingTitleUpdater implements java.lang.Runnable {

    final PairingActivity activity;

    public PairingTitleUpdater(final PairingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PairingActivity.getStatusText(activity).setText(activity.getString(R.string.PleaseWait));
    }
}
