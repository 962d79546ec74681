/*
 * Finishes the SaferCamera activity it was built with whenever the view it is attached to is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.velrolio.camera.SaferCamera;

/**
 * The camera's close button leaves the camera screen.
 */
public class CameraCloseClickListener implements View.OnClickListener {

    private final SaferCamera activity;

    public CameraCloseClickListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
