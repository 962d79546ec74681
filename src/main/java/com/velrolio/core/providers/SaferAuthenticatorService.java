/*
 * Bound service that builds a StubAccountAuthenticator in onCreate and returns its binder from
 * onBind; Android runs onCreate before onBind, so the field is set by then.
 */
package com.velrolio.core.providers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.StubAccountAuthenticator;

public class SaferAuthenticatorService extends Service {
    private StubAccountAuthenticator authenticator;

    public IBinder onBind(Intent intent) {
        return this.authenticator.getIBinder();
    }

    public void onCreate() {
        this.authenticator = new StubAccountAuthenticator(this);
    }
}
