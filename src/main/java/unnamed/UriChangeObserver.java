/*
 * A content observer that, after the base class handling, passes each two-argument onChange to its
 * ChangeListener on the thread of the Handler it was given. ObserverFactory.createObserver builds
 * it with a Handler for the calling thread.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Gets notified once content changes
 */
class UriChangeObserver extends ContentObserver {

    final ObserverFactory owner;

    private ChangeListener listener;

    public UriChangeObserver(ObserverFactory owner, Handler handler, ChangeListener listener) {
        super(handler);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        listener.onChanged(selfChange, uri);
    }
}
