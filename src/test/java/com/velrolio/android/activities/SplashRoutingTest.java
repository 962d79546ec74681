/*
 * Checks which screen the launcher's splash starts next for three saved states: nothing granted,
 * permissions without a profile, and a completed profile at home. It also checks that the
 * permission screen moves to onboarding once the permissions are granted, either through the
 * system request or on return from the app settings page. nextScreen builds the splash, advances
 * main-looper time by five seconds, and reads the next started activity.
 */
package com.velrolio.android.activities;

import com.velrolio.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

/** Where the launcher sends the user, by permissions and saved state. */
@RunWith(AppTestRunner.class)
public class SplashRoutingTest {

    /**
     * Eleven permissions. The permission screen test asserts that its request has exactly this
     * length, and ProfileActivityTest grants this same list.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE};

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher, lets the splash animation run out, returns the next screen's class. */
    private String nextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by five seconds so delayed splash tasks run; if routing
        // took longer, no activity would be started and the next line would throw a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesToPermissionScreen() {
        // With no permissions granted, the splash sends the user to the permission screen.
        assertEquals(PermissionScreenActivity.class.getName(), nextScreen());
    }

    @Test
    public void permissionsGrantedWithoutProfileGoesToOnboarding() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // With every permission granted but no saved profile, the next screen is the login flow.
        assertEquals(LoginFlowActivity.class.getName(), nextScreen());
    }

    @Test
    public void signedUpUserGoesToHomeScreen() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // Both the completed flag, stored as the string "true", and the saved state name are set
        // before the splash starts.
        PreferenceStore.setProfileCompleted(app(), "true");
        PreferenceStore.setCurrentState(app(), "SaferHomeActivity");
        assertEquals(SaferActivity.class.getName(), nextScreen());
    }

    @Test
    public void permissionScreenRequestsMissingPermissionsThenStartsOnboarding() {
        PermissionScreenActivity screen = Robolectric.buildActivity(PermissionScreenActivity.class).setup().get();
        screen.findViewById(com.velrolio.android.R.id.button_next).performClick();
        String[] requested = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Only the length is compared, so the request may list the permissions in any order.
        assertEquals(PERMISSIONS.length, requested.length);

        int[] results = new int[requested.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The grant is recorded in the shadow application before the callback, so a permission
        // check made inside the callback sees it.
        shadowOf(app()).grantPermissions(requested);
        screen.onRequestPermissionsResult(130, requested, results);
        assertEquals(LoginFlowActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionsGrantedInAppSettingsStartOnboardingOnReturn() {
        PermissionScreenActivity screen = Robolectric.buildActivity(PermissionScreenActivity.class).setup().get();
        screen.openAppSettings();
        android.content.Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // The settings page always returns RESULT_CANCELED.
        shadowOf(screen).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(new android.content.ComponentName(screen, LoginFlowActivity.class),
                shadowOf(screen).getNextStartedActivity().getComponent());
    }
}
