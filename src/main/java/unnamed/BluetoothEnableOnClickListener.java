/*
 * Same Bluetooth switch-on step as the dialog handler, but started from a plain view tap, so there
 * is no dialog to close first.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

class BluetoothEnableOnClickListener implements View.OnClickListener
{
    final DeviceSettingsFragment fragment;

    BluetoothEnableOnClickListener( DeviceSettingsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        // If the adapter is already on, the tap does nothing and no progress dialog is created.
        if ( !NotificationHelper.getBluetoothAdapter( fragment.getActivity() ).isEnabled() )
        {
            NotificationHelper.getBluetoothAdapter( fragment.getActivity() ).enable();
            fragment.progressDialog = ProgressDialog.show( fragment.getActivity() , null , fragment.getString( R.string
                    .loading_enabling_bluetooth ) );
        }
    }
}
