package com.velrolio.camera;

import com.velrolio.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A picture opened from the gallery grid is offered to the share chooser. */
@RunWith(AppTestRunner.class)
public class ShareSelfieTest {

    @Test
    public void shareChooserGetsThePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two pictures where the camera keeps them; the grid lists them newest name first (b, a).
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Safer");
        folder.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        SimpleImageActivity grid = Robolectric.buildActivity(SimpleImageActivity.class).setup().get();

        // Tapping the second picture opens it in the pager; its share button offers it to any app.
        GridView pictures = grid.findViewById(R.id.vault_grid);
        pictures.performItemClick(null, 1, 1);
        Intent open = shadowOf(grid).getNextStartedActivity();
        SimpleImageActivity pager = Robolectric.buildActivity(SimpleImageActivity.class, open).setup().get();
        pager.findViewById(R.id.pager_share_btn).performClick();

        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file:///" + new File(folder, "a.jpg").getAbsolutePath()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
