package com.velrolio.core.providers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.SaferSyncAdapter;

/**
 * Exposes to the sync framework the binder of one SaferSyncAdapter, shared by all service
 * instances.
 */
public class SyncService extends Service {
    // Storage for an instance of the sync adapter
    private static SaferSyncAdapter sSyncAdapter = null;
    // Object to use as a thread-safe lock
    private static final Object sSyncLock = new Object();

    @Override
    public void onCreate() {
        /*
         * Create the sync adapter as a singleton.
         */
        synchronized (sSyncLock) {
            // The lock and null check ensure the adapter is built once. The application context is
            // used so the adapter does not retain this service.
            if (sSyncAdapter == null) {
                sSyncAdapter = new SaferSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // This relies on onCreate having run first, which sets the adapter.
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
