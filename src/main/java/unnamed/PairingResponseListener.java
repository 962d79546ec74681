/*
 * Reply handler for the device lookup started by ConfirmBluetoothDialogListener; the reply's
 * content is not read. It removes the device when it is not connected, or disconnects it when it
 * is, then drops the "btry_notificaition_time" preference and closes the verifying progress
 * dialog.
 */
package unnamed;

import com.velrolio.bleconnection.services.ConnectionService;

import org.json.JSONObject;

class PairingResponseListener implements JsonResponseCallback
{
    final ConfirmBluetoothDialogListener owner;

    PairingResponseListener( ConfirmBluetoothDialogListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void onResponse( JSONObject jsonResponse )
    {
        if ( !NotificationHelper.isCurrentDeviceConnected( owner.owner.fragment.getActivity() ) )
        {
            ConnectionService.removeDevice( owner.owner.fragment.getActivity() );
        }
        else
        {
            ConnectionService.disconnectBle( owner.owner.fragment.getActivity() );
        }
        PreferenceStore.removePref( owner.owner.fragment.getActivity() , "btry_notificaition_time" );
        // The dialog checked here is the one ConfirmBluetoothDialogListener stored in
        // fragment.progressDialog.
        if ( owner.owner.fragment.progressDialog.isShowing() )
        {
            owner.owner.fragment.progressDialog.dismiss();
        }
    }
}
