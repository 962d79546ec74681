/*
 * Connect tap handler that acts only when a last device is stored and that device is not connected
 * now.
 */
package unnamed;

import android.view.View;

import com.velrolio.android.activities.SaferDeviceInfoActivity;

class ConnectClickListener implements View.OnClickListener
{
    final DeviceSettingsFragment fragment;

    ConnectClickListener( DeviceSettingsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        if ( NotificationHelper.hasLastDevice( fragment.getActivity() ) && !NotificationHelper.isCurrentDeviceConnected( fragment.getActivity() ) )
        {
            // With Bluetooth off the fragment's confirm dialog opens; with Bluetooth on, the
            // second device-info screen opens directly. In any other state the tap is a no-op.
            if ( !NotificationHelper.getBluetoothAdapter( fragment.getActivity() ).isEnabled() )
            {
                fragment.showConfirmDialog();
            }
            else
            {
                SaferDeviceInfoActivity.showFragmentTwo( fragment.getActivity() );
            }
        }
    }
}
