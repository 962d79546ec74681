/*
 * Reacts to Bluetooth adapter state broadcasts for the scan fragment. When the adapter reports on,
 * it closes the owner's progress and settings dialogs and then triggers the scan button's click
 * handler. When the adapter is turning off, it stops the scan. Every other state does nothing.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
    final BleScanFragment owner;

    BluetoothStateReceiver(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the state extra falls back to ERROR, which matches no case and is
        // ignored.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {

            case BluetoothAdapter.STATE_ON:
                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }
                if (owner.settingsDialog != null && owner.settingsDialog.isShowing()) {
                    owner.settingsDialog.dismiss();
                    // Setting the field to null lets code that tests settingsDialog for null, such
                    // as ShowConfirmDialogListener, create the dialog again later.
                    owner.settingsDialog = null;
                }

                owner.scanButton.performClick();
                break;

            case BluetoothAdapter.STATE_TURNING_ON:
                break;

            case BluetoothAdapter.STATE_TURNING_OFF:
                owner.stopScan2();
                break;

        }
    }
}
