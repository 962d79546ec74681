package unnamed;

import android.hardware.Camera;
import android.widget.Toast;

import com.velrolio.camera.SaferCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a taken picture: writes the JPEG into the app's gallery folder (Pictures/Safer), tells the
 * media scanner, counts the shot and gets the camera ready for the next one.
 */
public class SavePictureCallback implements Camera.PictureCallback {

    private final SaferCamera activity;

    public SavePictureCallback(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File file = SaferCamera.getOutputFile();
        if (file != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                SaferCamera.setPhotoFile(activity, file);
                SaferCamera.notifyMediaScanner(activity, file.getAbsolutePath());
                SaferCamera.incrementShotCount(activity);
            } catch (IOException e) {
                file = null;
            }
        }
        if (file == null) {
            Toast.makeText(activity, R.string.image_capture_failed, Toast.LENGTH_LONG).show();
        }
        // Taking a picture stops the preview.
        camera.startPreview();
        SaferCamera.refreshControls(activity);
    }
}
