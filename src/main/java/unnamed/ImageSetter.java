/*
 * Runs on the ImageView's UI thread, after being posted by ImageLoaderRunnable, and sets the
 * already loaded bitmap on the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageSetter implements Runnable {

    final ImageView imageView;
    final Bitmap bitmap;

    ImageSetter(ImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        imageView.setImageBitmap(bitmap);
    }
}
