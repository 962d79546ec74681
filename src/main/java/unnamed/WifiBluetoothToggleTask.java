/*
 * The constructor unregisters the fragment's stateReceiver at once, so the adapter's off and on
 * transitions during the cycle are not delivered to that receiver. On success, onResult reattaches
 * it and asks the fragment to refresh its adapter; the wait dialog from onPreExecute is dismissed
 * first in either case. The radio sequence matches WifiBluetoothCycleTask, except there is no
 * pause after Wi-Fi is switched off and System.gc() runs before the final 1 s wait.
 */
package unnamed;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

/**
 * Cycles the bluetooth adapter (and wifi, if it was on) while the fragment's state receiver is unregistered.
 */
public class WifiBluetoothToggleTask extends AsyncTask<Void, Void, Boolean> {

    Context context;
    BleScanFragment receiverHolder;
    boolean wifiWasEnabled = false;
    ProgressDialog progressDialog;

    public WifiBluetoothToggleTask(Context ctx, BleScanFragment fragment) {
        context = ctx;
        receiverHolder = fragment;
        // The receiver must already be registered on this context, since unregisterReceiver throws
        // IllegalArgumentException for one that is not.
        context.unregisterReceiver(receiverHolder.stateReceiver);

    }

    /**
     * Any refused disable or enable request, or any exception, returns false. The wait loops poll
     * about once a second with no limit.
     */
    protected Boolean cycleRadios(Void... params) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiWasEnabled = wm.isWifiEnabled();
            if (wm.isWifiEnabled()) wm.setWifiEnabled(false);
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

            if (wifiWasEnabled && wm.setWifiEnabled(true)) { // turn wifi back on
                while (true) {
                    Thread.sleep(500);
                    if (wm.isWifiEnabled()) {
                        break;
                    }
                    Thread.sleep(500);
                }
            }
            System.gc();
            Thread.sleep(1000);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    protected void onResult(Boolean result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On false, the receiver stays unregistered and the fragment is not refreshed.
        if (result) {

            // Re-registered for ACTION_STATE_CHANGED only, so from here on the receiver hears
            // adapter state changes.
            context.registerReceiver(receiverHolder.stateReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            receiverHolder.refreshBluetoothAdapter();

        }


    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return cycleRadios(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onResult(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.text_please_wait));
    }
}
