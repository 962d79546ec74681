/*
 * Tests the selfie camera activity. Capturing after a simulated autofocus success saves one
 * picture that ImageFileLister then lists. Granting both permissions after creation opens the
 * camera, and the launcher entry resolved from the package manager can be followed until it writes
 * a screenshot. withBothCameras registers a back and a front camera, declares the camera features,
 * and marks the camera showcase as seen before any screen is built.
 */
package com.velrolio.camera;

import com.velrolio.AppTestRunner;
import com.velrolio.Start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import unnamed.ImageFileLister;
import unnamed.PreferenceStore;

/** The selfie camera opens from its launcher entry and keeps its pictures where the gallery lists them. */
@RunWith(AppTestRunner.class)
public class SaferCameraTest {

    /** A phone with a back and a front camera, the camera tutorial already seen. */
    private static Application withBothCameras() {
        Application app = RuntimeEnvironment.getApplication();
        // The usual ids: 0 is the back camera, 1 the front one (SaferCamera relies on them).
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Declares both camera features so the package manager's feature checks report a back and
        // a front camera.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.front", true);
        // Marks the camera showcase as already shown.
        PreferenceStore.setCameraShowcaseShown(app, true);
        return app;
    }

    @Test
    public void capturedPictureIsSavedAndListed() {
        Application app = withBothCameras();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SaferCamera camera = Robolectric.buildActivity(SaferCamera.class).setup().get();

        camera.findViewById(R.id.capture_btn).performClick();
        Camera device = SaferCamera.getCamera(camera);
        // Capture waits for autofocus; reporting success lets the picture be taken, and idling
        // runs the posted save before the counts are read.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, SaferCamera.getShotCount(camera));
        assertEquals(1, ImageFileLister.getImagePaths().size());
        assertEquals("file:///" + SaferCamera.getPhotoFile(camera).getAbsolutePath(), ImageFileLister.getImagePaths().get(0));
    }

    @Test
    public void grantingBothPermissionsOpensTheCamera() {
        Application app = withBothCameras();
        SaferCamera camera = Robolectric.buildActivity(SaferCamera.class).setup().get();
        // Without the permissions granted, creating the screen opens no camera.
        assertEquals(null, SaferCamera.getCamera(camera));

        // The user allows both permissions the screen asked for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED.
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});

        assertTrue(SaferCamera.getCamera(camera) != null);
        // The "PERMISSION" flag in the "CAMERA" preferences stays false, or absent, after a full
        // grant.
        assertTrue(!app.getSharedPreferences("CAMERA", 0).getBoolean("PERMISSION", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherEntryOpensTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher query is limited to this package; only the entry whose class is SaferCamera
        // is followed.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        File screen = new File("target/screens", "1-SaferCamera.png");
        // Deleting any old screenshot first means the existence check proves that this run wrote
        // it.
        screen.delete();
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(SaferCamera.class.getName())) {
                Start.follow(new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
            }
        }
        // If no launcher entry named SaferCamera exists, nothing is followed and this check fails.
        assertTrue(screen.exists());
    }
}
