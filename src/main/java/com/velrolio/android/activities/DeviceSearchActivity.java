package com.velrolio.android.activities;

import android.os.Bundle;

import com.velrolio.android.R;

import unnamed.BaseSaferActivity;
import unnamed.HelpFragment;

/**
 * Finding the button: first HelpFragment (how to ready the button), whose button puts
 * BleScanFragment in the same container. The scan's settings dialog can bring the help back.
 * Once PairingActivity reports the device paired, BleScanFragment finishes this screen with
 * RESULT_OK.
 */
public class DeviceSearchActivity extends BaseSaferActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search);
        // A re-created activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HelpFragment())
                    .commit();
        }
    }
}
