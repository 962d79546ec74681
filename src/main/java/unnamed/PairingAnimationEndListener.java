package unnamed;

import android.view.animation.Animation;

import com.velrolio.android.activities.PairingActivity;

public class PairingAnimationEndListener implements Animation.AnimationListener {

    final PairingActivity activity;

    public PairingAnimationEndListener(final PairingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Pairing starts only when a last device is known and that device is connected; otherwise
        // the controller is stopped.
        if (NotificationHelper.hasLastDevice(activity) && NotificationHelper.isCurrentDeviceConnected(activity)) {
            PairingActivity.getPairingController(activity).start();
            // The title animation runs only on the connected path.
            PairingActivity.getTitleView(activity).setAnimation(PairingActivity.getTitleAnimation(activity));
        }
        else {
            PairingActivity.getPairingController(activity).stop();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
