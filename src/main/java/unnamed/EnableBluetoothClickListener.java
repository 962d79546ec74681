/*
 * Handles the enable button of the settings dialog: when the fragment's adapter is off, it asks
 * the adapter to turn on and shows a progress dialog kept in the fragment, which onResume later
 * dismisses.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

class EnableBluetoothClickListener implements View.OnClickListener {
    final BleScanFragment fragment;

    EnableBluetoothClickListener(BleScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.bluetoothAdapter.isEnabled()) {
            fragment.bluetoothAdapter.enable();
            fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.msg_enabling_bluetooth));
        }
    }
}
