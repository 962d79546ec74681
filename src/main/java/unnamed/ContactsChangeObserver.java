/*
 * Watches for content changes on the given handler's thread and, on each change, restarts loader
 * 70 with the fragment as its callbacks, so the fragment gets fresh contact data.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class ContactsChangeObserver extends ContentObserver {
    final GuardianListFragment fragment;

    public ContactsChangeObserver(GuardianListFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Restart loader 70 so that the contact data is loaded again.
        fragment.getActivity().getSupportLoaderManager().restartLoader(70, null, fragment);
    }

}
