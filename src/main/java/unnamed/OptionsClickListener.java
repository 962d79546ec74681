/*
 * Click handler on the camera screen that stops the countdown, hides its text and sets the
 * countdown to 0. Only after that reset does SaferCamera redraw its controls, so they reflect the
 * cleared state.
 */
package unnamed;

import android.view.View;

import com.velrolio.camera.SaferCamera;

/**
 * Cancels a running countdown and brings back the idle controls.
 */
public class OptionsClickListener implements View.OnClickListener {

    private final SaferCamera activity;

    public OptionsClickListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopCountdown();
        SaferCamera.getCountdownText(activity).setVisibility(View.GONE);
        SaferCamera.setCountdown(activity, 0);
        SaferCamera.refreshControls(activity);
    }
}
