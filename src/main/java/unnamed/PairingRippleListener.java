/*
 * Ripple callback for pairing a new device. When fragment.bluetoothHelper reports a connection, it
 * asks for confirmation with a yes/cancel dialog; otherwise it shows the no-internet snackbar.
 */
package unnamed;

import android.support.v7.app.AlertDialog;

import com.velrolio.android.customviews.RippleView;

class PairingRippleListener implements RippleCallback
{
    final DeviceSettingsFragment fragment;

    PairingRippleListener( DeviceSettingsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onRipple( RippleView view )
    {
        if ( fragment.bluetoothHelper.isConnected() )
        {
            AlertDialog.Builder bluetoothBuilder = new AlertDialog.Builder( fragment.getActivity() );
            bluetoothBuilder.setTitle( fragment.getString( R.string.pair_new_device ) );
            bluetoothBuilder.setMessage( fragment.getString( R.string.pair_new_device_errror ) );
            // setCancelable(false) stops back presses and outside taps from closing the dialog, so
            // it ends only through ConfirmBluetoothDialogListener or
            // DismissBluetoothDialogListener.
            bluetoothBuilder.setCancelable( false );
            bluetoothBuilder.setPositiveButton( fragment.getString( R.string.yes ) , new ConfirmBluetoothDialogListener( this ) );
            bluetoothBuilder.setNegativeButton( fragment.getString( R.string.cancel ) , new DismissBluetoothDialogListener( this ) );
            bluetoothBuilder.show();
        }
        else
        {
            SaferUtils.showSnackbar( ( BaseActivity ) fragment.getActivity() , fragment.getActivity().getResources().getString( R.string.no_internet_message ) );
        }
    }
}
