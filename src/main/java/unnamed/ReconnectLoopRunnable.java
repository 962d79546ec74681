/*
 * Starts ReconnectService, then reposts itself on the receiver's handler to run again 5 s later.
 * The service start therefore repeats until this runnable is removed from that handler.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.velrolio.android.receivers.SOSFinalReceiver;
import com.velrolio.bleconnection.services.ReconnectService;

public class ReconnectLoopRunnable implements Runnable {
    final SOSFinalReceiver receiver;

    public ReconnectLoopRunnable(SOSFinalReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Intent reconnectIntent = new Intent(this.receiver.context, ReconnectService.class);
        this.receiver.context.startService(reconnectIntent);
        receiver.handler.postDelayed(this, 5000);
        Log.d("SOSFinalReceiver", "Running Handler");
    }
}
