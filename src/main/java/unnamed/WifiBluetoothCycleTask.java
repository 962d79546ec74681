/*
 * Power-cycles the Bluetooth adapter on a background thread, turning Wi-Fi off for the duration
 * and back on only if it was on, then restarts the reconnect service. The constructor stops both
 * connection services on the calling thread before the task runs. onPreExecute shows a wait
 * dialog, which onResult dismisses whatever the outcome.
 */
package unnamed;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.velrolio.bleconnection.services.ConnectionService;
import com.velrolio.bleconnection.services.ReconnectService;

public class WifiBluetoothCycleTask extends AsyncTask<Void, Void, Boolean> {

    Context context;
    boolean wifiWasEnabled = false;
    private ProgressDialog progressDialog;

    public WifiBluetoothCycleTask(Context ctx) {
        ReconnectService.stop(ctx);
        ConnectionService.stopConnectionService(ctx);
        context = ctx;

    }

    /**
     * Each wait loop polls about once a second (500 ms before and after each check) with no upper
     * bound, and each state change is followed by a 1 s pause. Returns false if the adapter
     * refuses a disable or enable request, or if anything throws, including an interrupted sleep.
     */
    protected Boolean toggleRadios(Void... params) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Recorded before Wi-Fi is switched off, so the final step restores only a radio that
            // was on.
            wifiWasEnabled = wm.isWifiEnabled();
            if (wm.isWifiEnabled()) wm.setWifiEnabled(false);
            Thread.sleep(500);
            BluetoothAdapter btAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (btAdapter.isEnabled() && !btAdapter.disable())
                return false;
            while (true) {
                Thread.sleep(500);
                if (!btAdapter.isEnabled()) {
                    break;
                }
                Thread.sleep(500);
            }
            Thread.sleep(1000);
            if (btAdapter.isEnabled()) {


            } else if (!btAdapter.enable())
                return false;
            while (true) {
                Thread.sleep(500);
                if (btAdapter.isEnabled()) {
                    break;
                }
                Thread.sleep(500);
            }
            Thread.sleep(1000);

            // The loop waits for Wi-Fi only when the enable request is accepted; a refused request
            // still lets the task report success.
            if (wifiWasEnabled && wm.setWifiEnabled(true)) { // turn wifi back on
                while (true) {
                    Thread.sleep(500);
                    if (wm.isWifiEnabled()) {
                        break;
                    }
                    Thread.sleep(500);
                }
            }
            Thread.sleep(500);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    protected void onResult(Boolean result) {
        super.onPostExecute(result);
        // Both services are stopped again before ReconnectService.start, so the restart begins
        // from a stopped state. On failure, neither is restarted.
        if (result) {
            ReconnectService.stop(context);
            ConnectionService.stopConnectionService(context);
            ReconnectService.start(context);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return toggleRadios(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onResult(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.text_please_wait));
        progressDialog.show();
    }
}
