/*
 * Swaps between the front and back camera on a click. It tears down the open camera and its
 * preview, flips the shared front-camera flag, and has SaferCamera start a preview again.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;
import android.widget.FrameLayout;

import com.velrolio.camera.SaferCamera;

/**
 * Switches between the front and the back camera: the open one is released with its preview, and
 * the other one is opened.
 */
public class SwitchCameraClickListener implements View.OnClickListener {

    private final SaferCamera activity;

    public SwitchCameraClickListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Camera camera = SaferCamera.getCamera(activity);
        CameraPreview preview = SaferCamera.getPreview(activity);
        if (camera != null) {
            camera.stopPreview();
            if (preview != null) {
                // Unhooking the preview from its surface before release means later surface events
                // no longer reach this preview once its camera is gone.
                preview.getHolder().removeCallback(preview);
            }
            camera.release();
        }
        if (preview != null) {
            ((FrameLayout) activity.findViewById(R.id.camera_preview)).removeView(preview);
        }
        // Both are cleared before the restart so the old camera and preview are not reused.
        SaferCamera.setPreview(activity, null);
        SaferCamera.setCamera(activity, null);
        SaferCamera.setFrontCameraActive(!SaferCamera.isFrontCameraActive());
        SaferCamera.startCameraPreview(activity);
    }
}
