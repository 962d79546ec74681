/*
 * On every content change it restarts loader 45 of PairingActivity, with null arguments and the
 * activity as callbacks, so its data is loaded again. Changes are delivered on the given Handler.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.velrolio.android.activities.PairingActivity;

public class PairingSettingsObserver extends ContentObserver {

    final PairingActivity activity;

    public PairingSettingsObserver(final PairingActivity activity, final Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        super.onChange(selfChange, uri);
        // restartLoader drops any existing loader with this ID and starts a new one.
        activity.getSupportLoaderManager().restartLoader(45, null, activity);
    }
}
