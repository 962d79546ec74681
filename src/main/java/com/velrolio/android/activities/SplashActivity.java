/*
 * Entry screen that decides where the app starts. onCreate registers the push token when an access
 * code is stored and registration is not yet done, then starts crash reporting. onResume either
 * opens Alert when the saved state is "Alert", or shows the animated splash, which is skipped if
 * it was shown within the last four hours. proceedToNext picks the next activity from permissions,
 * profile completion and the saved state name, and onPause always finishes this screen.
 */
package com.velrolio.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.velrolio.AppLoader;
import com.velrolio.android.Alert;
import com.velrolio.android.R;

import unnamed.ApiClient3;
import unnamed.BaseSaferActivity;
import unnamed.GcmTokenCallback;
import unnamed.PreferenceStore;
import unnamed.SaferUtils;
import unnamed.SplashAnimationListener;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends BaseSaferActivity {

    private void showSplashScreen() {
        // More than 4 hours, or -1, shows the splash: 3 or exactly 4 hours skip it, while 5 hours
        // show it.
        long lastTimeSplash = PreferenceStore.hoursSinceSplash(this);
        if ((lastTimeSplash > 4) || (PreferenceStore.hoursSinceSplash(this) == -1)) {
            setContentView(R.layout.activity_splash);

            final ImageView backgroundImageView = (ImageView) findViewById(R.id.splashBG);
            backgroundImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_splash));
            backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageView logoImageView = (ImageView) findViewById(R.id.splashLogo);

            Animation logoRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_logo_rotate);
            logoImageView.setAnimation(logoRotateAnimation);

            // openNextScreen is the static entry that reaches proceedToNext from outside this
            // class.
            logoRotateAnimation.setAnimationListener(new SplashAnimationListener(this));

            // The time is saved when the splash starts, so the four-hour window counts from that
            // moment.
            PreferenceStore.saveSplashTime(this);
        } else {
            // the splash was shown recently, go straight on
            proceedToNext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is registered only when the stored access code is non-empty and isGcmDone is
        // false.
        if (!PreferenceStore.getAccessCode(this).equals("") && !PreferenceStore.isGcmDone(this)) {
            ApiClient3.registerPushToken(
                    this,
                    PreferenceStore.getAccessCode(this),
                    getString(R.string.projectNumber),
                    new GcmTokenCallback(this));
        }
        Fabric.with(this, new Crashlytics());
        AppLoader.getInstance().initWithId("Splash Screen");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause ends this screen, including the one caused by starting the next activity, so
        // routing branches need no finish of their own.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The Alert state skips both the splash and the routing; SINGLE_TOP reuses an Alert
        // instance already on top.
        if (PreferenceStore.getCurrentState(this).equals("Alert")) {
            Intent intent = new Intent(this, Alert.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            showSplashScreen();
        }
    }

    public static void openNextScreen(SplashActivity activity) {
        activity.proceedToNext();
    }

    private void proceedToNext() {
        // 130 is passed to SaferUtils.hasPermissions as is.
        boolean hasPermission = SaferUtils.hasPermissions(this, 130);
        if (!hasPermission) {
            // if permissions are not present
            startActivity(new Intent(this, PermissionScreenActivity.class));
            finish();
        } else if (!PreferenceStore.isProfileCompleted(this)) {//Profile not completed
            // Any state name not listed falls through to LoginFlowActivity.
            switch (PreferenceStore.getCurrentState(this)) {
                case "LoginActivity":
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                case "PairingActivity":
                    startActivity(new Intent(this, PairingActivity.class));
                    break;
                case "ConnectActivity":
                    startActivity(new Intent(this, ConnectActivity.class));
                    break;
                default:
                    startActivity(new Intent(this, LoginFlowActivity.class));
            }
        } else {//Profile Completed
            // Only "SaferHomeActivity" leads to SaferActivity; every other state opens
            // ConnectActivity.
            switch (PreferenceStore.getCurrentState(this)) {
                case "SaferHomeActivity":
                    startActivity(new Intent(this, SaferActivity.class));
                    break;

                case "ConnectActivity":
                    startActivity(new Intent(this, ConnectActivity.class));
                    break;

                default:
                    startActivity(new Intent(this, ConnectActivity.class));
            }
        }
    }
}
