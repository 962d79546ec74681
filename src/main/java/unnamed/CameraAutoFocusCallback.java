package unnamed;

import android.hardware.Camera;

import com.velrolio.camera.SaferCamera;

/**
 * Takes the picture the capture button asked for once the camera has focused (cameras without
 * auto-focus answer at once).
 */
public class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    private final SaferCamera activity;

    public CameraAutoFocusCallback(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        SaferCamera.takePicture(camera, activity.shutterCallback, SaferCamera.getPictureCallback(activity));
    }
}
