package com.velrolio.camera;

import com.velrolio.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import unnamed.ImageFileLister;
import unnamed.PreferenceStore;

/** The selfie camera keeps its pictures where the gallery lists them. */
@RunWith(AppTestRunner.class)
public class SaferCameraTest {

    @Test
    public void capturedPictureIsSavedAndListed() {
        Application app = RuntimeEnvironment.getApplication();
        // The usual ids: 0 is the back camera, 1 the front one (SaferCamera relies on them).
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.front", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceStore.setCameraShowcaseShown(app, true);
        SaferCamera camera = Robolectric.buildActivity(SaferCamera.class).setup().get();

        camera.findViewById(R.id.capture_btn).performClick();
        Camera device = SaferCamera.getCamera(camera);
        shadowOf(device).invokeAutoFocusCallback(true, device);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, SaferCamera.getShotCount(camera));
        assertEquals(1, ImageFileLister.getImagePaths().size());
        assertEquals("file:///" + SaferCamera.getPhotoFile(camera).getAbsolutePath(), ImageFileLister.getImagePaths().get(0));
    }
}
