/*
 * Saves the edited picture. The preview's current bitmap is compressed to JPEG at quality 100 in
 * memory, and the bytes go to SaveImageTask, which writes them to the file chosen by
 * buildOutputFile. With a null bitmap or a null output file, nothing is saved and the editor stays
 * open.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.velrolio.camera.PhotoEditActivity;

import java.io.ByteArrayOutputStream;

public class SaveClickListener implements View.OnClickListener {
    final PhotoEditActivity activity;

    public SaveClickListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = PhotoEditActivity.getBlurView(activity).getNewBitmap();
        if (bitmap != null) {
            // The file is stored on the activity first because SaveImageTask reads it back through
            // getSavedFile.
            PhotoEditActivity.setSavedFile(activity, PhotoEditActivity.buildOutputFile(activity));
            if (PhotoEditActivity.getSavedFile(activity) != null) {
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                byte[] bytes = ostream.toByteArray();
                new SaveImageTask(activity).execute(bytes);
            }
        }
    }
}
