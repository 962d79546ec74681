/*
 * A content observer that, after the base class handling, passes each two-argument onChange to its
 * ChangeListener. The calls run on the thread of the Handler it was built with.
 * ObserverFactory.createFinalObserver creates it with a Handler for the calling thread.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Gets notified once contents change and when a particular uri is notified
 */
class FinalUriChangeObserver extends ContentObserver {

    final ObserverFactory owner;

    private final ChangeListener listener;

    public FinalUriChangeObserver(ObserverFactory owner, Handler handler, ChangeListener listener) {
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
