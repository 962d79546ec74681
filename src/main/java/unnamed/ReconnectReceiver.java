/*
 * Relays two of the connection service's broadcasts to ReconnectService's running flag. A
 * connected broadcast sets it true and a distance-disconnected broadcast sets it false; any other
 * action leaves it unchanged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrolio.bleconnection.services.ReconnectService;

public class ReconnectReceiver extends BroadcastReceiver {
    final ReconnectService service;

    public ReconnectReceiver(ReconnectService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("bleConnection.ConnectionService.action.BLE_CONNECTED")) {
            ReconnectService.setRunning(this.service, true);
        } else if (intent.getAction().equals("bleConnection.ConnectionService.action.BLE_DISTANCE_DISCONNECTED")) {
            ReconnectService.setRunning(this.service, false);
        }

    }
}
