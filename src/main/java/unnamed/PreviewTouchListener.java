package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.velrolio.camera.SaferCamera;

/**
 * A tap on the preview starts a 3-second countdown to a picture, unless one is already running.
 */
public class PreviewTouchListener implements View.OnTouchListener {

    private final SaferCamera activity;

    public PreviewTouchListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && SaferCamera.getCamera(activity) != null && !SaferCamera.isPreviewReady(activity)) {
            SaferCamera.setPreviewReady(activity, true);
            SaferCamera.setCountdown(activity, 3);
            activity.startCountdown();
            SaferCamera.refreshControls(activity);
        }
        return true;
    }
}
