/*
 * Applies the auto-connect switch to the connection service's anti-lost feature, or rejects the
 * change when no device is connected.
 */
package unnamed;

import android.view.View;

import com.velrolio.bleconnection.services.ConnectionService;

class ConnectToggleClickListener implements View.OnClickListener
{
    final DeviceSettingsFragment fragment;

    ConnectToggleClickListener( DeviceSettingsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        if ( NotificationHelper.isCurrentDeviceConnected( fragment.getActivity() ) )
        {
            // isChecked() is read at click time: checked enables anti-lost, unchecked disables it.
            if ( fragment.autoConnectSwitch.isChecked() )
            {
                ConnectionService.enableAntiLost( fragment.getActivity() );
            }
            else
                ConnectionService.disableAntiLost( fragment.getActivity() );
        }
        else
        {
            // With no connected device the switch is set back to off, so it does not stay on
            // without a connection behind it.
            SaferUtils.showSnackbar( ( BaseActivity ) fragment.getActivity() , fragment.getString( R.string.device_not_connected_error ) );
            fragment.autoConnectSwitch.setChecked( false );
        }
    }
}
