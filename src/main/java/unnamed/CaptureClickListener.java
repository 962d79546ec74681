package unnamed;

import android.hardware.Camera;
import android.view.View;

import com.velrolio.camera.SaferCamera;

/**
 * The capture button: focuses, then takes the picture (CameraAutoFocusCallback). The button stays
 * off until the picture is saved.
 */
public class CaptureClickListener implements View.OnClickListener {

    private final SaferCamera activity;

    public CaptureClickListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Camera camera = SaferCamera.getCamera(activity);
        if (camera != null) {
            SaferCamera.getCaptureButton(activity).setEnabled(false);
            camera.autoFocus(activity.autoFocusCallback);
        }
    }
}
