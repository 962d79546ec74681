package unnamed;

import android.hardware.Camera;

import com.velrolio.camera.SaferCamera;

/**
 * Passed to takePicture so the camera plays its shutter sound; nothing else happens at that moment.
 */
public class CameraShutterCallback implements Camera.ShutterCallback {

    private final SaferCamera activity;

    public CameraShutterCallback(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onShutter() {
    }
}
