/*
 * Gesture listener for the notification service. A single tap sets the new-task and clear-task
 * flags on the service's intent, reads the notification type's class and returns true, which
 * consumes the tap.
 */
package unnamed;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velrolio.android.services.UiNotifyService;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final UiNotifyService service;

    private TapGestureListener(UiNotifyService service) {
        this.service = service;
    }

    public TapGestureListener(UiNotifyService service, RemoveViewRunnable removeViewRunnable) {
        this(service);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        UiNotifyService.getIntent(service).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        UiNotifyService.getNotificationType(service).getClass();
        return true;
    }
}
