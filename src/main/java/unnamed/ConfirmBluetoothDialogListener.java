/*
 * Yes-button handler of the pair-new-device dialog. It shows a verifying progress dialog. Online,
 * it asks DeviceApi for the device and hands the reply to PairingResponseListener; offline, it
 * closes the progress dialog and shows a no-internet snackbar.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ConfirmBluetoothDialogListener implements DialogInterface.OnClickListener
{
    final PairingRippleListener owner;

    ConfirmBluetoothDialogListener( PairingRippleListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialog , int which )
    {
        dialog.dismiss();
        owner.fragment.progressDialog = ProgressDialog.show( owner.fragment.getActivity() , null , owner.fragment.getString( R.string
                .verifying_device_info ) );
        // The progress dialog is already up before this check, so the offline branch must dismiss
        // it here; on the online branch PairingResponseListener dismisses it.
        if ( SaferUtils.isNetworkAvailable( owner.fragment.getActivity() ) )
        {
            DeviceApi.getDevice( owner.fragment.getActivity() , new PairingResponseListener( this ) );
        }
        else
        {
            if ( owner.fragment.progressDialog.isShowing() )
            {
                owner.fragment.progressDialog.dismiss();
            }
            SaferUtils.showSnackbar( ( BaseActivity ) owner.fragment.getActivity() , owner.fragment.getString( R.string
                    .no_internet_message ) );
        }
    }
}
