package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.ralrolor.mobihelp.FeedbackRequest;

/**
 * Checks picked images and puts a loaded one on a request.
 */
public class AttachmentHelper {

    /**
     * Only images the app can open itself: content or file Uris.
     */
    public static boolean isValidImage(Uri uri) {
        return uri != null && (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                || ContentResolver.SCHEME_FILE.equals(uri.getScheme()));
    }

    public static void addAttachment(Context context, FeedbackRequest request, String path) {
        if (path != null) {
            request.setAttachmentPath(path);
        }
    }
}
