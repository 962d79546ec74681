package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velrolio.camera.SaferCamera;

import java.io.IOException;

/**
 * SaferCamera's live picture: runs the camera's preview on this surface while it exists.
 * SaferCamera releases the camera itself (onPause), after detaching this callback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final SaferCamera activity;
    private final Camera camera;

    public CameraPreview(SaferCamera activity, Context context, Camera camera) {
        super(context);
        this.activity = activity;
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    /**
     * A new size or format needs the preview restarted on the changed surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null || holder.getSurface() == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.d("CameraPreview", "Error restarting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
