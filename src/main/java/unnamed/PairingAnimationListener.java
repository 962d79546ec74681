/*
 * When the pairing animation starts, it sets the status text to Searching. When the animation
 * ends, it fades in the loading layout only if the profile is not yet completed.
 */
package unnamed;

import android.view.animation.Animation;

import com.velrolio.android.activities.PairingActivity;

public class PairingAnimationListener implements Animation.AnimationListener {

    final PairingActivity activity;

    public PairingAnimationListener(final PairingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // If the profile is already completed, the loading layout keeps its state and no fade-in
        // runs.
        if (!PreferenceStore.isProfileCompleted(activity)) {
            PairingActivity.getLoadingLayout(activity).startAnimation(PairingActivity.getFadeInAnimation(activity));
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        PairingActivity.getStatusText(activity).setText(activity.getResources().getString(R.string.Searching));
    }
}
