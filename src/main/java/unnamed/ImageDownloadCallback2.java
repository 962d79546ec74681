/*
 * Adapts an OkHttp callback to a ProfileDownloadCallback and passes the same ContentValues back
 * either way. Responses in the 200-299 range report a successful download.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ImageDownloadCallback2 implements Callback {
    final ProfileDownloadCallback listener;
    final ContentValues values;

    ImageDownloadCallback2(ProfileDownloadCallback listener, ContentValues values) {
        this.listener = listener;
        this.values = values;
    }

    @Override
    public void onResponse(Call call, Response downloadResponse) {
        // Any other code, such as 404, is logged with its code and reported as a failed download.
        if (downloadResponse.isSuccessful()) {
            listener.onProfileDownloaded(values);
        } else {
            Log.d("Image Downloading", "Image Download Error :-Server Code " + downloadResponse.code());
            listener.onProfileDownloadFailed(values);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d("Image Downloading", "Image Download Error :-exception");
        e.printStackTrace();
        listener.onProfileDownloadFailed(values);
    }
}
