package unnamed;

import android.graphics.Bitmap;

/**
 * Told by ImageLoadTask, on the main thread, how loading a picked image ended.
 */
public interface AttachmentLoadListener {

    void onAttachmentLoaded(Bitmap bmp, String path);

    void onAttachmentLoadFailed();
}
