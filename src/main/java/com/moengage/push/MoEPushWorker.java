package com.moengage.push;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.velrolio.android.R;

import java.io.IOException;

import unnamed.AnalyticsTracker;
import unnamed.InAppUtils;
import unnamed.MoEController;
import unnamed.PushRegistrationHandler;

/**
 * Gets the push token (extra MOE_REG_REQ) and registers the device with it.
 */
public class MoEPushWorker extends IntentService {

    public MoEPushWorker() {
        super("MoEPushWorker");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("MOE_REG_REQ", false))
            return;
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.projectNumber),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            PushRegistrationHandler.getInstance(this).handleRegistrationId(this, token);
        } catch (IOException e) {
            Log.e(AnalyticsTracker.TAG, "MoEPushWorker: getToken", e);
            InAppUtils.setRegistrationInProgress(this, false);
            MoEController.scheduleDeviceRegistration(this);
        }
    }
}
