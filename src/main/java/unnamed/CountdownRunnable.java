package unnamed;

import android.view.View;

import com.velrolio.camera.SaferCamera;

/**
 * One second of the countdown: shows the next number, or takes the picture once the numbers have
 * run out. Starting from 3 it shows 3, 2, 1, 0 and takes the picture a second after 0.
 */
public class CountdownRunnable implements Runnable {

    private final SaferCamera activity;

    public CountdownRunnable(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SaferCamera.getCountdownValue(activity) < 0) {
            activity.takePhoto();
            return;
        }
        SaferCamera.getCountdownText(activity).setVisibility(View.VISIBLE);
        activity.tickCountdown();
        SaferCamera.getHandler(activity).postDelayed(this, 1000);
    }
}
