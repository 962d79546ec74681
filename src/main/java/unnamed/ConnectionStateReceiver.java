/*
 * Handles the broadcasts the device settings screen receives while it is resumed. On device
 * removal with no last device stored, it starts the activity in the intent and finishes the host.
 * When Bluetooth turns on, it closes the owner's dialogs, shows the connecting progress and starts
 * a five-second ReconnectTimer. A reconnecting broadcast shows the device info activity's first
 * fragment if the current device is not connected. An anti-lost change copies its boolean extra
 * into the auto-connect switch.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SaferDeviceInfoActivity;

/**
 * Routes the broadcasts registered in DeviceSettingsFragment.onResume() by action; unmatched actions are
 * only logged.
 */
class ConnectionStateReceiver extends BroadcastReceiver {
    final DeviceSettingsFragment owner;

    ConnectionStateReceiver(DeviceSettingsFragment deviceSettingsFragment) {
        owner = deviceSettingsFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DeviceSettingFragment", intent.getAction());
        if(intent.getAction().equals("bleConnection.ConnectionService.action.BLE_REMOVED")){
            if(!NotificationHelper.hasLastDevice(owner.getActivity())){
                Intent i = new Intent(owner.getActivity(), SaferActivity.class);
                // NEW_TASK with CLEAR_TOP starts the activity and clears any activities above an
                // existing instance of it. Finishing the host afterwards removes the settings
                // screen from the back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.startActivity(i);
                owner.getActivity().finish();
            }

        }
        else if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){

            // A missing state extra gives ERROR, which matches no case and leaves the screen
            // unchanged.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {

                case BluetoothAdapter.STATE_ON:

                    if(owner.progressDialog != null && owner.progressDialog.isShowing()){
                        owner.progressDialog.dismiss();
                    }
                    if(owner.pairingDialog != null && owner.pairingDialog.isShowing()){
                        owner.pairingDialog.dismiss();
                        owner.pairingDialog = null;
                    }
                    owner.progressBar.setVisibility(View.VISIBLE);
                    owner.stateText.setText(owner.getString(R.string.please_wait_connecting));
                    // The timer runs 5000 ms in 1000 ms ticks. ReconnectTimer ignores the ticks
                    // and rechecks the connection when it finishes. The timer is kept on the owner
                    // so updateDeviceState can cancel it once the state becomes configuring or
                    // disconnected, or the cursor is empty.
                    owner.reconnectTimer = new ReconnectTimer(this, 5000L, 1000L);
                    owner.reconnectTimer.start();

                    break;

                case BluetoothAdapter.STATE_TURNING_ON:

                    break;

                case BluetoothAdapter.STATE_TURNING_OFF:

                    break;
            }
        }
        else if(intent.getAction().equals("com.velrolio.bleconnection.services.ReconnectService.ACTION_RECONNETING")){

            if(!NotificationHelper.isCurrentDeviceConnected(owner.getActivity())) {
                SaferDeviceInfoActivity.showFragmentOne(owner.getActivity());
            }
        }
        else if(intent.getAction().equals("bleConnection.ConnectionService.action.ANTILOST_STATE_CHANGED")){
            // A missing extra counts as false and unchecks the switch.
            if(intent.getBooleanExtra("bleConnection.ConnectionService.EXTRA_BLE", false)){
                owner.autoConnectSwitch.setChecked(true);
            }
            else{
                owner.autoConnectSwitch.setChecked(false);
            }
        }
    }
}
