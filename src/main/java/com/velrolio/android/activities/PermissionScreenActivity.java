/*
 * Runtime permission screen that lists four permission groups and sends the user onward once
 * permissions are granted. Results for request code 130 are judged as a whole batch. If all are
 * granted, the screen moves on. A first denial re-requests whatever is still missing, and a later
 * denial shows a retry dialog. The app settings page is a second route, checked in
 * onActivityResult under code 101. navigateNext reads the profile flag and the screen name saved
 * in PreferenceStore, opens the matching activity and finishes this one.
 */
package com.velrolio.android.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;

import com.velrolio.AppLoader;
import com.velrolio.android.R;

import java.util.ArrayList;

import unnamed.PermissionDialogDismissListener;
import unnamed.PermissionDialogRetryListener;
import unnamed.PermissionGroupAdapter;
import unnamed.PermissionGroupExpandListener;
import unnamed.PermissionRequestClickListener;
import unnamed.PreferenceStore;
import unnamed.SaferUtils;

public class PermissionScreenActivity extends AppCompatActivity {
    ArrayList groupTitles = new ArrayList();
    ArrayList groupDescriptions = new ArrayList();
    private ExpandableListView permissionList;
    /**
     * Reset at the start of each result batch and set when any entry in it is denied.
     */
    private boolean permissionDenied = false;
    private ArrayList missingPermissions;
    private ArrayList pendingPermissions;
    /**
     * Set when a denied permission has no rationale to show; nothing in this class sets it back to
     * false.
     */
    private boolean permanentlyDenied = false;
    /**
     * The same eleven permissions, in the same order, that collectMissingPermissions checks.
     */
    public static final String[] requiredPermissions = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.CALL_PHONE};

    /**
     * Static accessors for helper listeners. setPendingPermissions returns the list it stores, and
     * getMissingPermissions rechecks grant status on every call instead of returning the cached
     * field.
     */
    public static ExpandableListView getPermissionList(PermissionScreenActivity activity) {
        return activity.permissionList;
    }

    public static ArrayList setPendingPermissions(PermissionScreenActivity activity, ArrayList pendingPermissions) {
        activity.pendingPermissions = pendingPermissions;
        return pendingPermissions;
    }

    public static ArrayList getMissingPermissions(PermissionScreenActivity activity) {
        return activity.collectMissingPermissions();
    }

    public static ArrayList getPendingPermissions(PermissionScreenActivity activity) {
        return activity.pendingPermissions;
    }

    public static void showNextScreen(PermissionScreenActivity activity) {
        activity.navigateNext();
    }

    /**
     * Rebuilds missingPermissions from scratch on each call and keeps the array order. Example:
     * with only CAMERA and SEND_SMS ungranted the result is [CAMERA, SEND_SMS]; with everything
     * granted it is empty, which callers treat as done.
     */
    private ArrayList collectMissingPermissions() {
        missingPermissions = new ArrayList();
        String[] appPermissions = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS,
                Manifest.permission.CALL_PHONE};
        for (String permission : appPermissions) {
            if (ContextCompat.checkSelfPermission(PermissionScreenActivity.this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    /**
     * Each branch starts one activity and finishes this screen. Example: with the profile not
     * completed and the stored state "PairingActivity", PairingActivity opens with the boolean
     * extra "from" set to true. An unknown state falls back to LoginFlowActivity.
     */
    private void navigateNext() {

        if (!PreferenceStore.isProfileCompleted(this)) {
            switch (PreferenceStore.getCurrentState(this)) {
                case "LoginActivity":
                    completeProfileCreation();
                    break;
                case "PairingActivity":
                    completePairingActivity();
                    break;
                case "ConnectActivity":

                    completeConnectActivity();
                    break;
                default:
                    restartLoginFlowActivity();
                    break;
            }
        } else {
            // For a completed profile only the saved state SaferHomeActivity leads home; every
            // other value, including the one PairingActivity writes, goes to ConnectActivity.
            switch (PreferenceStore.getCurrentState(this)) {
                case "SaferHomeActivity":
                    completeSaferHomeActivity();
                    break;
                default:
                    restartConnectActivity();
                    break;
            }
        }
    }

    private void completeConnectActivity() {
        Intent intent = new Intent(this, ConnectActivity.class);
        startActivity(intent);
        finish();
    }

    private void completePairingActivity() {
        Intent intent = new Intent(this, PairingActivity.class);
        intent.putExtra("from", true);
        startActivity(intent);
        finish();
    }

    private void completeProfileCreation() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void restartLoginFlowActivity() {
        startActivity(new Intent(this, LoginFlowActivity.class));
        finish();
    }

    private void completeSaferHomeActivity() {
        startActivity(new Intent(this, SaferActivity.class));
        finish();
    }

    private void restartConnectActivity() {
        startActivity(new Intent(this, ConnectActivity.class));
        finish();
    }

    public void openAppSettings() {
        // Opens the system details page for this app, addressed by a package URI built from
        // getPackageName.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // Request code 101 must match onActivityResult. It moves on once every permission is
        // granted; otherwise the user stays on this screen.
        startActivityForResult(intent, 101);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so its retry and cancel listeners
     * are the only ways out.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder permissionDeniedDialog = new AlertDialog.Builder(
                PermissionScreenActivity.this);
        permissionDeniedDialog.setTitle(getString(R.string.insufficient_permissions));
        permissionDeniedDialog.setMessage(getString(R.string.some_permissions_are_denied_please_retry_setup));
        permissionDeniedDialog.setCancelable(false);
        permissionDeniedDialog.setPositiveButton(
                getString(R.string.retry),
                new PermissionDialogRetryListener(this));
        permissionDeniedDialog.setNegativeButton(
                getString(R.string.cancel),
                new PermissionDialogDismissListener(this));
        permissionDeniedDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings proceeds only when nothing is missing; with any permission still
        // off, the screen simply stays.
        if (requestCode == 101
                && collectMissingPermissions().isEmpty()) {
            navigateNext();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLoader.init("Permission Screen");
        setContentView(R.layout.activity_permission_screen);
        // groupTitles and groupDescriptions are index-aligned, four entries each, so the adapter
        // pairs entry i of one with entry i of the other; the phone group's description is the
        // calls_title string.
        groupTitles.add(getString(R.string.title_contacts_permission));
        groupTitles.add(getString(R.string.title_storage_permission));
        groupTitles.add(getString(R.string.phone));
        groupTitles.add(getString(R.string.title_sms_permission));

        groupDescriptions
                .add(getString(R.string.description_contacts_permission));
        groupDescriptions
                .add(getString(R.string.description_storage_permission));
        groupDescriptions.add(getString(R.string.calls_title));
        groupDescriptions.add(getString(R.string.description_sms_permission));

        permissionList = (ExpandableListView) findViewById(R.id.permission_list);

        PermissionGroupAdapter adapter = new PermissionGroupAdapter(this, groupTitles, groupDescriptions);
        permissionList.setAdapter(adapter);
        permissionList.setOnGroupExpandListener(new PermissionGroupExpandListener(this));
        findViewById(R.id.button_next).setOnClickListener(new PermissionRequestClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 130:
                permissionDenied = false;
                // permissions and grantResults are parallel, and the decision waits for the last
                // index so the whole batch is seen first. Example: results [granted, denied] set
                // permissionDenied at i = 1, and on a first attempt the missing ones are requested
                // again. An empty array skips the loop and only clears the first-attempt flag.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // Checked after each denial; a false answer marks the denial as permanent.
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);
                        permissionDenied = true;
                        if (!showRationale) {
                            permanentlyDenied = true;
                        }
                    }

                    if (!permissionDenied && i == permissions.length - 1) {
                        navigateNext();
                    } else if (i == permissions.length - 1 && permissionDenied && PreferenceStore.isPermissionFirst(this)) {
                        // Replaced at once by the fresh list. The re-request reuses code 130, so
                        // its answer comes back into this same method.
                        pendingPermissions = new ArrayList();
                        pendingPermissions = collectMissingPermissions();
                        if (pendingPermissions != null && pendingPermissions.size() > 0) {
                            String permissionArray[] = new String[pendingPermissions.size()];
                            ActivityCompat.requestPermissions(
                                    PermissionScreenActivity.this, (String[]) pendingPermissions.toArray(permissionArray),
                                    130);
                        } else {
                            navigateNext();
                        }
                    } else if (i == permissions.length - 1 && permissionDenied && !PreferenceStore.isPermissionFirst(this)) {
                        showPermissionDialog();
                    }
                }
                // Cleared right after the first batch, before any re-request is answered, so
                // denials in the follow-up batch reach showPermissionDialog instead of another
                // automatic request.
                PreferenceStore.setPermissionFirst(this, false);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // Runs on focus change because the list's width and position are known only after layout.
        // setIndicatorBoundsRelative exists only from API 18, so older devices use the absolute
        // variant. Both put the expand indicator in a 40 dp strip at the right edge. If dpToPx
        // gives 120 and the list's right edge and width are both 1080, the indicator sits between
        // 960 and 1080.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            permissionList.setIndicatorBounds(permissionList.getRight()
                    - SaferUtils.dpToPx(this, 40), permissionList.getWidth());
        } else {
            permissionList.setIndicatorBoundsRelative(permissionList.getRight()
                    - SaferUtils.dpToPx(this, 40), permissionList.getWidth());
        }
    }
}
