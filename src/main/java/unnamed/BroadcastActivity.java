/*
 * Subclasses name their actions in getActions and handle matching intents in onReceive; one inner
 * receiver forwards every delivery to that method. It is registered with LocalBroadcastManager in
 * onResume and unregistered in onPause, so broadcasts sent while paused never reach it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * A help-desk screen that hears the SDK's result broadcasts for getActions() while it is resumed.
 */
public abstract class BroadcastActivity extends MobihelpActivity {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BroadcastActivity.this.onReceive(context, intent);
        }
    };

    protected abstract String[] getActions();

    protected abstract void onReceive(Context context, Intent intent);

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // getActions is read again at every resume, so the filter follows what the subclass
        // returns at that moment.
        for (String action : getActions()) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }
}
