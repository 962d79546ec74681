/*
 * Starts ReconnectService a single time, using the context given at construction. Unlike
 * ReconnectLoopRunnable, it schedules no further run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.velrolio.android.receivers.SOSFinalReceiver;
import com.velrolio.bleconnection.services.ReconnectService;

public class ReconnectStartRunnable implements Runnable {
    final SOSFinalReceiver receiver;
    final Context context;

    public ReconnectStartRunnable(SOSFinalReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        Intent reconnectIntent = new Intent(this.context, ReconnectService.class);
        this.context.startService(reconnectIntent);
    }
}
