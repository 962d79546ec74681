package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The help-desk feedback form's attachment load (FeedbackActivity). Reads a picked image off the
 * main thread, scales it to at most MAX_SIZE px on its longer side and keeps it as a JPEG in the
 * app's cache, the copy a feedback request attaches. The listener gets the bitmap and that file's
 * path, or a failure when the Uri does not hold a decodable image.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    private static final int MAX_SIZE = 1024;

    private final Context context;
    private final AttachmentLoadListener listener;
    private String path;

    public ImageLoadTask(Context context, AttachmentLoadListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... uris) {
        try {
            Uri uri = Uri.parse(uris[0]);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while ((Math.max(bounds.outWidth, bounds.outHeight) + options.inSampleSize - 1) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "mobihelp_attachments");
            dir.mkdirs();
            File file = new File(dir, "attachment_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            path = file.getAbsolutePath();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            listener.onAttachmentLoaded(bitmap, path);
        } else {
            listener.onAttachmentLoadFailed();
        }
    }
}
