/*
 * Runs on the thread started by ImageLoader.loadImage. It fetches the bitmap through the caches
 * and, if there is a view to fill, hands the bitmap over to it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageLoader.loadImage's background load; the view gets the image on its own thread.
 */
final class ImageLoaderRunnable implements Runnable {

    final ImageLoader loader;
    final String url;
    final ImageView imageView;

    ImageLoaderRunnable(ImageLoader loader, String url, ImageView imageView) {
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        final Bitmap bitmap = loader.loadBitmap(url);
        // Posting through the view moves setImageBitmap onto the view's UI thread. Nothing is
        // posted when the load fails or no view was given.
        if (bitmap != null && imageView != null)
            imageView.post(new ImageSetter(imageView, bitmap));
    }
}
