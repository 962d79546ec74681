/*
 * Robolectric test of CropImageActivity with native graphics. It serves a 100x100 PNG for the
 * picked URI and backs a media-store URI with an in-memory buffer. It then sets a crop rectangle
 * and taps the getImage menu item. It passes when the result is RESULT_OK, the activity is
 * finishing and the returned "data" URI decodes to a 60x40 image.
 */
package com.velrolio.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.velrolio.android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.velrolio.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The profile photo's crop screen hands the cropped picture back to its caller. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void cropOfTheChosenAreaIsReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's picture store, where the crop screen saves its result (first row).
        Uri stored = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream store = new ByteArrayOutputStream();
        // Writes to the stored URI go into the buffer, and the input supplier below reads back
        // whatever was written, so the saved crop can be decoded.
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(stored, () -> store);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(stored,
                () -> new ByteArrayInputStream(store.toByteArray()));
        Uri picked = Uri.parse("content://com.example.gallery/picture/12");
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // The picked image's URI reaches the crop screen in the "URI" extra.
        Intent intent = new Intent(app, CropImageActivity.class).putExtra("URI", picked);
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

        ((CropImageView) activity.findViewById(R.id.cropImageView)).setCropRect(new Rect(10, 20, 70, 60));
        // The rectangle set just before spans 70 - 10 = 60 by 60 - 20 = 40 pixels, the size
        // asserted below.
        shadowOf(activity).clickMenuItem(R.id.getImage);
        // Lets any work the menu action queued on the main thread finish before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Uri saved = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        // Opening the returned URI goes through the registered suppliers, so it yields the bytes
        // the crop screen wrote.
        try (InputStream in = app.getContentResolver().openInputStream(saved)) {
            Bitmap crop = BitmapFactory.decodeStream(in);
            assertEquals(60, crop.getWidth());
            assertEquals(40, crop.getHeight());
        }
    }
}
