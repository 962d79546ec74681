/*
 * Dialog button handler that closes its dialog and, when the device's Bluetooth adapter is off,
 * asks the adapter to turn on while a progress dialog is shown.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class BluetoothEnableClickListener implements DialogInterface.OnClickListener
{
    final DeviceSettingsFragment fragment;

    BluetoothEnableClickListener( DeviceSettingsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( DialogInterface dialogInterface , int i )
    {
        dialogInterface.dismiss();
        // enable() returns before the adapter is actually on, so the progress dialog is kept in
        // fragment.progressDialog for later code to dismiss.
        if ( !NotificationHelper.getBluetoothAdapter( fragment.getActivity() ).isEnabled() )
        {
            NotificationHelper.getBluetoothAdapter( fragment.getActivity() ).enable();
            fragment.progressDialog = ProgressDialog.show( fragment.getActivity() , null , fragment.getString( R.string
                    .loading_enabling_bluetooth ) );
        }
    }
}
