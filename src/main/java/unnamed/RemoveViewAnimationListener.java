/*
 * Finishes the fade-out started by RemoveViewRunnable. Only when the animation ends does it remove
 * the service's root layout from the window manager and stop the service, so the fade stays
 * visible until then.
 */
package unnamed;

import android.view.animation.Animation;

import com.velrolio.android.services.UiNotifyService;

class RemoveViewAnimationListener implements Animation.AnimationListener{
    final RemoveViewRunnable parent;

    RemoveViewAnimationListener(RemoveViewRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.windowManager.removeView(UiNotifyService.getRootLayout(parent.service));
        parent.service.stopSelf();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
