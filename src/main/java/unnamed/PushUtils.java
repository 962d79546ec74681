/*
 * Static push helpers: a logging switch that defers to AppUtils, a copy of a JSON push payload
 * into a Bundle, and a clipboard copy with an optional toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONObject;

public final class PushUtils {

    private PushUtils() {
    }

    public static boolean isLoggingEnabled() {
        return AppUtils.isLoggingEnabled();
    }

    /**
     * Copies each key of the object into a Bundle as a string.
     */
    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns each value into text, so the number 5 becomes "5" and a nested
            // object becomes its JSON text.
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }

    public static void copyToClipboard(Context context, String text, String toastMessage) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("coupon code", text));
        // The toast appears only when a message is given.
        if (!TextUtils.isEmpty(toastMessage))
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
    }
}
