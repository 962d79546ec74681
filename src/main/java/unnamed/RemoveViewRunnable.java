/*
 * Runnable that fades out the service's content layout and hands the end of that animation to
 * RemoveViewAnimationListener, which removes the root view and stops the service.
 */
package unnamed;

import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velrolio.android.services.UiNotifyService;

public class RemoveViewRunnable implements Runnable{
    final UiNotifyService service;
    final WindowManager windowManager;

    public RemoveViewRunnable(UiNotifyService service, WindowManager windowManager) {
        this.service = service;
        this.windowManager = windowManager;
    }

    @Override
    public void run() {
        Animation animation = AnimationUtils.loadAnimation(service, R.anim.fade_out_animation);
        animation.setAnimationListener(new RemoveViewAnimationListener(this));
        // The fade runs on the content layout, while the root layout is the view that gets removed
        // afterwards.
        UiNotifyService.getContentLayout(service).startAnimation(animation);
    }
}
