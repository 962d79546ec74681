package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.velrolio.core.services.LocationService;

/**
 * Watches the phone's contacts and rebuilds the app's contacts table when they change.
 */
public class ContactsObserver extends ContentObserver {
    final LocationService service;

    public ContactsObserver(LocationService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        new ContactSyncTask(service).execute();
    }
}
