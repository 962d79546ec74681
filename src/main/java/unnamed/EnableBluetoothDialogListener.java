/*
 * Closes the clicked dialog. Only if the adapter is off does it request enabling and store a
 * please-wait progress dialog in the owner's progressDialog, which BluetoothStateReceiver
 * dismisses once the state becomes on.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class EnableBluetoothDialogListener implements DialogInterface.OnClickListener {
    final BleScanFragment owner;

    EnableBluetoothDialogListener(BleScanFragment bleScanFragment) {
        owner = bleScanFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (!owner.bluetoothAdapter.isEnabled()) {
            owner.bluetoothAdapter.enable();
            owner.progressDialog = ProgressDialog.show(owner.getActivity(), null, owner.getString(R.string.please_wait));
        }
    }
}
