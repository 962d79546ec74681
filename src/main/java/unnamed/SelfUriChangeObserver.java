/*
 * A content observer that passes each two-argument onChange to its ChangeListener on the Handler's
 * thread. Its one-argument override only calls the base class, so the listener hears changes only
 * through the URI-carrying callback. ObserverFactory.createSelfObserver builds it.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Gets notified once contents change and when a particular uri is notified
 */
class SelfUriChangeObserver extends ContentObserver {

    final ObserverFactory owner;

    private ChangeListener listener;

    public SelfUriChangeObserver(ObserverFactory owner, Handler handler, ChangeListener listener) {
        super(handler);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        listener.onChanged(selfChange, uri);
    }
}
