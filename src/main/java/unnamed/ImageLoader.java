/*
 * Fetches images by URL through two cache levels. The first is one LruCache in memory, shared by
 * every ImageLoader. The second is a file in the disk cache directory, named by the URL's hash
 * code. A miss in both downloads the file over HTTP and then decodes it, down-sampled to the
 * requested size. loadImage does this on a new thread; ImageLoaderRunnable and ImageSetter carry
 * the result back to the view. setCacheConfig should come before the first load: without it,
 * nothing is kept in memory and files go to "moe_images".
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads in-app images, keeping them in memory and on disk (see ImageCacheConfig).
 */
public class ImageLoader {

    /**
     * Static, so the memory cache is built only once, by the first setCacheConfig call under the
     * class lock. That call's percent fixes its size for the life of the process.
     */
    private static LruCache<String, Bitmap> memoryCache;

    private final Context context;
    private final int imageSize;
    private ImageCacheConfig cacheConfig;

    /**
     * @param imageSize the longest side to decode to, or -1 for the image as it is
     */
    public ImageLoader(Context context, int imageSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.imageSize = imageSize;
    }

    public void setCacheConfig(ImageCacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
        synchronized (ImageLoader.class) {
            if (memoryCache == null) {
                // The budget is in kilobytes to match BitmapCache.sizeOf. For example, a 256 MB
                // heap is 262144 KB, and at 0.1 that gives 26214 KB.
                int kilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 * cacheConfig.memoryCacheSizePercent);
                memoryCache = new BitmapCache(Math.max(kilobytes, 1));
            }
        }
    }

    /**
     * The image, from the caches or downloaded now; null when it can't be had.
     */
    public Bitmap loadBitmap(String url) {
        if (memoryCache != null && memoryCache.get(url) != null)
            return memoryCache.get(url);
        File cacheDir = cacheConfig != null ? cacheConfig.diskCacheDir : new File(context.getCacheDir(), "moe_images");
        // The same URL always maps to the same file, so once a file is on disk it is reused
        // without a new download.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        if (!file.exists() && !download(url, file))
            return null;
        Bitmap bitmap = decode(file);
        if (bitmap != null && memoryCache != null)
            memoryCache.put(url, bitmap);
        return bitmap;
    }

    /**
     * Loads the image in the background and sets it on the view (if one is given) when it is there.
     */
    public void loadImage(String url, ImageView imageView) {
        new Thread(new ImageLoaderRunnable(this, url, imageView)).start();
    }

    private boolean download(String url, File file) {
        File tmp = null;
        try {
            Response response = ApiClient2.getPlainClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null)
                    return false;
                file.getParentFile().mkdirs();
                // The body goes to a temp file in the same directory and is then renamed. A failed
                // or partial write never shows up under the cached name.
                tmp = File.createTempFile("img", ".tmp", file.getParentFile());
                FileOutputStream out = new FileOutputStream(tmp);
                try {
                    out.write(response.body().bytes());
                } finally {
                    out.close();
                }
                if (!tmp.renameTo(file)) {
                    tmp.delete();
                    // If the rename fails, another loader may already have saved this image, so a
                    // file that now exists still counts as a success.
                    return file.exists();
                }
                return true;
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e(AnalyticsTracker.TAG, "ImageLoader: download " + url, e);
            // Removes a half-written temp file after an I/O error or a malformed URL.
            if (tmp != null)
                tmp.delete();
            return false;
        }
    }

    private Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (imageSize > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sampleSize = 1;
            // Doubles the sample size while halving again would still leave the longer side at or
            // above imageSize. For example, 4000 px with imageSize 1000 gives 2, then 4, and stops
            // before 8, which decodes to 1000 px.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= imageSize)
                sampleSize *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    static final class BitmapCache extends LruCache<String, Bitmap> {
        BitmapCache(int kilobytes) {
            super(kilobytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counts in kilobytes, with a minimum of one, so even tiny bitmaps use up some of the
            // budget.
            return Math.max(bitmap.getByteCount() / 1024, 1);
        }
    }
}
