/*
 * On a JSON response, stores the scanned device's address as the saved device mac, closes any
 * showing progress dialog, and opens the pairing activity with the device as an extra. The
 * activity is started for a result with request code 501, so the outcome returns to the owner's
 * onActivityResult.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.velrolio.android.activities.PairingActivity;

import org.json.JSONObject;

class PairingConnectionCallback implements JsonResponseCallback{
    final BluetoothDevice device;
    final BleScanFragment owner;

    PairingConnectionCallback(BleScanFragment bleScanFragment, BluetoothDevice bluetoothDevice) {
        owner = bleScanFragment;
        device = bluetoothDevice;
    }

    @Override
    public void onResponse(JSONObject result) {
        PreferenceStore.setBleDeviceMac(owner.getActivity(), device.getAddress());
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        Intent pairIntent = new Intent(owner.getActivity(), PairingActivity.class);
        pairIntent.putExtra("bleConnection.ConnectionService.EXTRA_BLE", device);
        // fromTab is added only when it is true, so a reader using a false default sees false
        // whether the extra is absent or false.
        if (owner.fromTab) {
            pairIntent.putExtra("fromTab", owner.fromTab);
        }
        owner.startActivityForResult(pairIntent, 501);
    }
}
