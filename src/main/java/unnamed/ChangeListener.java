/*
 * Callback that the observers call with the self-change flag and the changed URI.
 */
package unnamed;

import android.net.Uri;

public interface ChangeListener {
    public void onChanged(boolean selfChange, Uri uri);
}
