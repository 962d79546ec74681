/*
 * A countdown used by ConnectionStateReceiver. Ticks are ignored. When the total time runs out, it
 * shows the device info activity's first fragment unless the current device is connected by then,
 * reaching the fragment through owner.owner.
 */
package unnamed;

import android.os.CountDownTimer;

import com.velrolio.android.activities.SaferDeviceInfoActivity;

class ReconnectTimer extends CountDownTimer {

    final ConnectionStateReceiver owner;

    ReconnectTimer(ConnectionStateReceiver connectionStateReceiver, long millisInTotal, long countDownInterval) {
        super(millisInTotal, countDownInterval);
        owner = connectionStateReceiver;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(!NotificationHelper.isCurrentDeviceConnected(owner.owner.getActivity())){
            SaferDeviceInfoActivity.showFragmentOne(owner.owner.getActivity());
        }
    }
}
