package com.velrolio.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.velrolio.android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The profile photo's crop screen hands the cropped picture back to its caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void cropOfTheChosenAreaIsReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's picture store, where the crop screen saves its result (first row).
        Uri stored = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream store = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(stored, () -> store);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(stored,
                () -> new ByteArrayInputStream(store.toByteArray()));
        Uri picked = Uri.parse("content://com.example.gallery/picture/12");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(png.toByteArray()));
        Intent intent = new Intent(app, CropImageActivity.class).putExtra("URI", picked);
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

        ((CropImageView) activity.findViewById(R.id.cropImageView)).setCropRect(new Rect(50, 20, 250, 120));
        shadowOf(activity).clickMenuItem(R.id.getImage);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Uri saved = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        try (InputStream in = app.getContentResolver().openInputStream(saved)) {
            Bitmap crop = BitmapFactory.decodeStream(in);
            assertEquals(200, crop.getWidth());
            assertEquals(100, crop.getHeight());
        }
    }
}
