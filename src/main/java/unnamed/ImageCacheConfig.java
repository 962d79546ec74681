package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where ImageLoader keeps downloaded images on disk and how much memory it may hold them in.
 */
public class ImageCacheConfig {

    final File diskCacheDir;
    float memoryCacheSizePercent = 0.1f;

    public ImageCacheConfig(Context context, String cacheDirName) {
        diskCacheDir = new File(context.getCacheDir(), cacheDirName);
    }

    public void setCacheSizePercent(float percent) {
        memoryCacheSizePercent = percent;
    }
}
