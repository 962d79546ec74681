/*
 * Shows a pairing screen for one Bluetooth device and follows that device's connection state.
 * onCreate forwards the launching intent, device extra included, to ConnectionService. It then
 * watches BleDeviceConnectionTable through a ContentObserver and through a CursorLoader filtered
 * on the device's MAC. Each load result passes through handleConnectionState, which maps the
 * stored state onto the circle loader: it reposts pollRunnable while configuring, stops the
 * animation when connected and completes it when disconnected. onResume asks for Bluetooth to be
 * turned on, and onDestroy drops the pending post and the observer.
 */
package com.velrolio.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.velrolio.android.R;
import com.velrolio.android.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.bleconnection.services.ConnectionService;

import unnamed.BaseSaferActivity;
import unnamed.BleDeviceConnectionTable;
import unnamed.PairingAnimationEndListener;
import unnamed.PairingAnimationListener;
import unnamed.PairingDialogDismissListener;
import unnamed.PairingSettingsObserver;
import unnamed.PairingSkipHandler;
import unnamed.PairingSuccessHandler;
import unnamed.PairingTitleUpdater;
import unnamed.PreferenceStore;
import unnamed.SaferUtils;

public class PairingActivity extends BaseSaferActivity implements LoaderManager.LoaderCallbacks {
    private Animation fadeInAnimation;
    private AnimatedCircleLoadingView loadingView;
    private Runnable pollRunnable;
    private TextViewRegular statusText;
    private String deviceAddress;
    private Animation introAnimation;
    private RelativeLayout loadingLayout;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Read as a guard in onCreate and onResume; while false, the service may be started and
     * Bluetooth enablement requested.
     */
    private boolean serviceStarted = false;
    private Handler pollStateHandler;
    private Animation fadeOutAnimation;
    /**
     * While false the back key does nothing, because onBackPressed never calls super.
     */
    private boolean finishActivityOnCancel = false;
    private PairingSettingsObserver pairingSettingsObserver;

    /**
     * Static accessors let the helper listeners built in onCreate reach these private views and
     * animations.
     */
    public static TextViewRegular getStatusText(PairingActivity activity) {
        return activity.statusText;
    }

    public static AnimatedCircleLoadingView getLoadingView(PairingActivity activity) {
        return activity.loadingView;
    }

    public static Animation getFadeOutAnimation(PairingActivity activity) {
        return activity.fadeOutAnimation;
    }

    public static Animation getFadeInAnimation(PairingActivity activity) {
        return activity.fadeInAnimation;
    }

    public static RelativeLayout getLoadingLayout(PairingActivity activity) {
        return activity.loadingLayout;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Selects rows whose mac column equals deviceAddress, so deviceAddress must be assigned
        // before initLoader runs at the end of onCreate.
        return new CursorLoader(this, BleDeviceConnectionTable.contentUri,
                null, "mac=?", new String[]{deviceAddress}, null);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Only the first row is read, and an empty cursor is ignored. Example: a row with
     * connectionState "configuring" posts pollRunnable again 700 ms later and shows the
     * please-wait text. Any state other than the three names leaves the screen unchanged.
     */
    public void handleConnectionState(Loader loader, Cursor cursor) {
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String connState = cursor.getString(cursor.getColumnIndex("connectionState"));
            if (connState.equals("configuring")) {
                pollStateHandler.postDelayed(pollRunnable, 700);
                statusText.setText(getString(R.string.pairing_please_wait));
            } else if (connState.equals("connected")) {
                loadingView.stopAnimation();
            } else if (connState.equals("disconnected")) {
                try {
                    // Any exception from completing the animation closes the screen; the trace is
                    // printed after finish is requested.
                    loadingView.completeAnimation();
                } catch (Exception e) {
                    finish();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleConnectionState(loader, (Cursor) data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 789 is the request code onResume uses for the enable-Bluetooth prompt; declining it
        // shows the failure snackbar and the screen stays open.
        if (requestCode == 789
                && resultCode != Activity.RESULT_OK) {
            SaferUtils
                    .showSnackbar(PairingActivity.this,
                            getString(R.string.bluetooth_enable_failed));
        }
    }

    @Override
    public void onBackPressed() {
        if (finishActivityOnCancel)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing);
        // Created on the main thread during onCreate, so the delayed pollRunnable posts run there.
        pollStateHandler = new Handler();
        pollRunnable = new PairingTitleUpdater(this);
        loadingView = (AnimatedCircleLoadingView) findViewById(R.id.animated_circle_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setSuccessCallback(new PairingSuccessHandler(this));
        loadingView.setFailureCallback(new PairingSkipHandler(this));
        statusText = (TextViewRegular) findViewById(R.id.status);
        fadeOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_out_animation);
        fadeInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_in_animation);
        introAnimation = AnimationUtils.loadAnimation(this,
                R.anim.pairing_statustext_intro_animation);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        statusText.setTypeface(SaferUtils.getRobotoRegularFont(this));
        statusText.startAnimation(introAnimation);
        loadingView.startLoading();
        introAnimation.setAnimationListener(new PairingAnimationEndListener(this));
        fadeOutAnimation.setAnimationListener(new PairingAnimationListener(this));
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // No adapter means the device has no Bluetooth; the exit dialog cannot be cancelled, but
        // onCreate still carries on below it.
        if (bluetoothAdapter == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    PairingActivity.this);
            builder.setTitle(getString(R.string.crashed_ble_not_supported));
            builder.setPositiveButton(getString(R.string.exit),
                    new PairingDialogDismissListener(this));

            builder.setCancelable(false);
            builder.show();
        }
        if (!serviceStarted) {

            Intent intent = getIntent();
            // The extra carries a BluetoothDevice whose address keys the loader query. The same
            // intent, redirected with setClass, starts ConnectionService with all its extras.
            if (intent.hasExtra("bleConnection.ConnectionService.EXTRA_BLE")) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra("bleConnection.ConnectionService.EXTRA_BLE");
                deviceAddress = bluetoothDevice.getAddress();
                intent.setClass(this, ConnectionService.class);
                startService(intent);
            }
        }
        // Built on the main looper so change callbacks arrive on the UI thread; false means only
        // the table URI itself is watched, not its child URIs.
        pairingSettingsObserver = new PairingSettingsObserver(this, new
                Handler(getMainLooper()));
        getContentResolver().registerContentObserver(BleDeviceConnectionTable.contentUri, false, pairingSettingsObserver);
        // Loader id 45; each result reaches handleConnectionState through onLoadFinished.
        getSupportLoaderManager().initLoader(45, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current state, which PermissionScreenActivity.navigateNext
        // reads to decide where to resume.
        PreferenceStore.setCurrentState(this, "PairingActivity");
        SaferUtils.checkPlayServices(this);

        // The unbraced guard covers the nested if, so the prompt appears only while serviceStarted
        // is false and Bluetooth is present but off.
        if (!serviceStarted)

            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 789);
            }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending post first keeps pollRunnable from running against a destroyed
        // activity; the observer registered in onCreate is released before super.
        pollStateHandler.removeCallbacks(pollRunnable);
        getContentResolver().unregisterContentObserver(pairingSettingsObserver);
        super.onDestroy();
    }
}
