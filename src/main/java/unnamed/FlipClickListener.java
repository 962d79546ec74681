/*
 * Click handler for the camera screen's flash button. It flips the open camera's flash mode
 * between on and off and marks the button selected exactly when the flash is now on.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;

import com.velrolio.camera.SaferCamera;

/**
 * Turns the flash on or off; SaferCamera enables the button only for the back camera.
 */
public class FlipClickListener implements View.OnClickListener {

    private final SaferCamera activity;

    public FlipClickListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Camera camera = SaferCamera.getCamera(activity);
        // Returns quietly when SaferCamera has no camera to give, so the button state is left as
        // it was.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Any mode other than on, including auto, torch or null, counts as off, so the click turns
        // the flash on.
        boolean flashOn = Camera.Parameters.FLASH_MODE_ON.equals(parameters.getFlashMode());
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_ON);
        camera.setParameters(parameters);
        SaferCamera.getFlipButton(activity).setSelected(!flashOn);
    }
}
