package com.velrolio.android.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.velrolio.android.R;

import unnamed.BaseSaferActivity;
import unnamed.NetworkErrorReceiver;
import unnamed.OnboardingFragment;

/**
 * First-run flow: the onboarding slides in R.id.contents, which the "get started" button replaces
 * with phone verification. A "network_error" broadcast shows the retry dialog.
 */
public class LoginFlowActivity extends BaseSaferActivity {

    private NetworkErrorReceiver networkErrorReceiver = new NetworkErrorReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_flow);
        // Only on a fresh start; after re-creation the fragment manager restores the shown step.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.contents, new OnboardingFragment())
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(networkErrorReceiver, new IntentFilter("network_error"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkErrorReceiver);
    }
}
