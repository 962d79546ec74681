/*
 * Animation listener for the splash screen that opens the next screen once the animation ends;
 * start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.velrolio.android.activities.SplashActivity;

public class SplashAnimationListener implements Animation.AnimationListener {
    final SplashActivity activity;

    public SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SplashActivity.openNextScreen(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
