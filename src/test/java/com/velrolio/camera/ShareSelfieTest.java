package com.velrolio.camera;

import com.velrolio.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A picture opened from the gallery grid is offered to the share chooser, or edited and shown again. */
@RunWith(AppTestRunner.class)
public class ShareSelfieTest {
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Safer");

    private void save(String... names) throws Exception {
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
    }

    /** Two pictures where the camera keeps them (the grid lists them newest name first: b, a); the second opens in the pager. */
    private SimpleImageActivity openSecondPicture() throws Exception {
        save("a.jpg", "b.jpg");
        SimpleImageActivity grid = Robolectric.buildActivity(SimpleImageActivity.class).setup().get();
        GridView pictures = grid.findViewById(R.id.vault_grid);
        pictures.performItemClick(null, 1, 1);
        Intent open = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(SimpleImageActivity.class, open).setup().get();
    }

    @Test
    public void editedPictureIsShownInThePager() throws Exception {
        SimpleImageActivity pager = openSecondPicture();
        pager.findViewById(R.id.pager_edit_btn).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(PhotoEditActivity.class.getName(), edit.intent.getComponent().getClassName());

        // The editor saves the edited copy and answers as SaveImageTask does.
        save("c.jpg");
        shadowOf(pager).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("PATH", new File(folder, "c.jpg").getAbsolutePath()));
        assertEquals(3, ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void shareChooserGetsThePicture() throws Exception {
        // Tapping the second picture opens it in the pager; its share button offers it to any app.
        SimpleImageActivity pager = openSecondPicture();
        pager.findViewById(R.id.pager_share_btn).performClick();

        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file:///" + new File(folder, "a.jpg").getAbsolutePath()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void editorThatCannotWriteTheCopyDoesNotReportItSaved() throws Exception {
        // The picture to edit; where its edited copy would go, a folder already has its name.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        new File(folder, "d.jpg").mkdirs();
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent().putExtra("URI", picture.getAbsolutePath())).setup().get();

        editor.findViewById(R.id.activity_photo_edit_save_button).performClick();
        for (int i = 0; i < 250 && !editor.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
