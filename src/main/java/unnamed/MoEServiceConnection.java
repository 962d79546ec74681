/*
 * Passes bind callbacks on to the controller. On connection it wraps the binder in a Messenger,
 * runs device registration, marks the controller bound and drains queued messages. On disconnect
 * it clears the Messenger and the bound flag, so sendMessage queues messages and rebinds.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

class MoEServiceConnection implements ServiceConnection {

    final MoEController controller;
    MoEServiceConnection(MoEController controller){
        this.controller=controller;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        controller.serviceMessenger = new Messenger(iBinder);
        if (MoEController.logEnabled)
            Log.d(AnalyticsTracker.TAG, "MoEController:Service connected");
        //Checking for any pending device registration tasks before processing other tasks
        controller.checkAndAddDevice();
        // The flags are set after checkAndAddDevice, so any message it sends is queued rather than
        // sent, then dispatched by the drain below.
        controller.isBindingService = false;
        controller.isServiceBound = true;
        //Check any pending tasks
        controller.runPendingTasks();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (MoEController.logEnabled)
            Log.d(AnalyticsTracker.TAG, "MoEController:Service disconnected");
        controller.serviceMessenger = null;
        controller.isServiceBound = false;
    }
}
