package unnamed;

import android.content.ContentValues;
import android.util.Log;

import java.io.IOException;

/**
 * Reports one image download back to listener, passing the caller's values so it can tell which
 * record finished.
 */
final class ImageDownloadCallback2 implements ewt {
    final ProfileDownloadCallback listener;
    final ContentValues values;

    ImageDownloadCallback2(ProfileDownloadCallback listener, ContentValues values) {
        this.listener = listener;
        this.values = values;
    }

    @Override
    public void a(ews call, eyh downloadResponse) {
        // Both branches hand back the same values, so each response ends in exactly one listener
        // call.
        if (downloadResponse.c()) {
            listener.onSuccess(values);
        } else {
            Log.d("Image Downloading", "Image Download Error :-Server Code " + downloadResponse.b());
            listener.onFailure(values);
        }
    }

    @Override
    public void a(ews call, IOException e) {
        Log.d("Image Downloading", "Image Download Error :-exception");
        e.printStackTrace();
        listener.onFailure(values);
    }
}
