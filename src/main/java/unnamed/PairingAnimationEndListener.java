/*
 * Runs when a pairing animation ends. If there is a last device and it is connected, it starts the
 * loading view and gives the status text a fade-out animation. Otherwise it stops the loading
 * animation. Start and repeat do nothing.
 */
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
        if (NotificationHelper.hasLastDevice(activity) && NotificationHelper.isCurrentDeviceConnected(activity)) {
            PairingActivity.getLoadingView(activity).startLoading();
            // setAnimation only attaches the fade-out to the view, unlike startAnimation, which
            // would play it at once.
            PairingActivity.getStatusText(activity).setAnimation(PairingActivity.getFadeOutAnimation(activity));
        }
        else {
            PairingActivity.getLoadingView(activity).stopAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
