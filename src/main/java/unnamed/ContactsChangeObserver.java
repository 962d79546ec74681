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
        // When a loader with id 70 already exists, initLoader reuses it rather than restarting it.
        fragment.getActivity().getSupportLoaderManager().initLoader(70, null, fragment);
    }

}
