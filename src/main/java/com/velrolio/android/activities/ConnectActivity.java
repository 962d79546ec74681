package com.velrolio.android.activities;

import android.os.Bundle;

import com.velrolio.android.R;
import com.velrolio.android.customviews.RippleView;

import unnamed.ApiClient3;
import unnamed.BaseSaferActivity;
import unnamed.DeviceSearchClickHandler;
import unnamed.GcmTokenCallback;
import unnamed.PreferenceStore;
import unnamed.WebLinkClickHandler;

/**
 * Offers to connect the Safer device (device search) or to open the website about it. Reached
 * after phone verification ("fromTab" false) and from the home screen when no device is stored
 * ("fromTab" true).
 */
public class ConnectActivity extends BaseSaferActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        // The push token is registered once the access code is known, as on the splash screen.
        if (!PreferenceStore.getAccessCode(this).equals("") && !PreferenceStore.isGcmDone(this)) {
            ApiClient3.registerPushToken(
                    this,
                    PreferenceStore.getAccessCode(this),
                    getString(R.string.projectNumber),
                    new GcmTokenCallback(this));
        }

        ((RippleView) findViewById(R.id.connect_device))
                .setOnRippleCompleteListener(new DeviceSearchClickHandler(this, true));
        ((RippleView) findViewById(R.id.safer_web_link))
                .setOnRippleCompleteListener(new WebLinkClickHandler(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceStore.setCurrentState(this, "ConnectActivity");
    }
}
