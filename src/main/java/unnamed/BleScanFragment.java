/*
 * Runs a Bluetooth Low Energy device search screen. A scan button starts a scan with the legacy
 * startLeScan call before Lollipop or with BluetoothLeScanner from Lollipop on, while a timeout
 * timer and a handler-driven pulse animation on the rings run alongside. Scan results are passed
 * to the UI thread through callback objects that hold this fragment. Tapping a listed device stops
 * the scan, stores its address and registers it with a server behind a progress dialog. The fields
 * handler, animationTicker, animationStep and scanning are shared with those helper classes, and a
 * receiver for adapter state changes is registered only between onResume and onPause.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velrolio.AppLoader;
import com.velrolio.android.customviews.TextViewRegular;

import java.util.ArrayList;

public class BleScanFragment extends Fragment implements BluetoothAdapter.LeScanCallback, AdapterView.OnItemClickListener {

    private LinearLayout topOverlay;
    LinearLayout bottomOverlay;
    private ListView deviceList;
    AlertDialog statusDialog;

    /**
     * Tracks whether stateReceiver is registered, so onPause unregisters it at most once per
     * onResume; unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    Dialog dialog;

    Animation pulseAnimation2;
    Animation pulseAnimation3;
    Animation pulseAnimation4;
    Animation pulseAnimation5;

    private BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    private ScanSettings scanSettings;
    /**
     * Passed empty to startScan, so results are not narrowed by any filter.
     */
    private ArrayList scanFilters;
    private ScanCallback scanCallback;

    BluetoothDeviceAdapter deviceAdapter;

    boolean fromTab;

    Dialog settingsDialog;
    ImageView scanRing0;
    ImageView scanRing1;
    ImageView scanRing2;
    ImageView scanRing3;
    ImageView scanButton;
    TextViewRegular emptyText;
    TextViewRegular statusText;
    Animation pulseAnimation1;

    ProgressDialog progressDialog = null;

    final Object lock = new Object();

    /**
     * Selects which view animateNextRing pulses next, cycling 1 to 4; stopAnimationLoop resets it
     * to 1 so each scan starts its animation at the first ring.
     */
    int animationStep = 1;

    /**
     * Guards startScan2 and stopScan2, so repeated calls neither start a second scan nor stop one
     * that is not running.
     */
    boolean scanning = false;
    /**
     * Non-null only while the animation loop runs; ScanTickRunnable reposts itself only while this
     * is set, so setting it to null ends the loop.
     */
    Handler handler = null;
    Runnable animationTicker = new ScanTickRunnable(this);

    public BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

    /**
     * Started with each scan in onScanButtonClick and cancelled in stopScan2.
     */
    private CountDownTimer timeoutTimer = new ScanTimeoutTimer(this, 5000, 1000);


    /* App Logic */

    private void showEnableBluetoothDialog() {
        // Asks the user to turn Bluetooth on; both button actions are handled by listener objects
        // that receive this fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.dialog_enable_bluetooth));
        builder.setPositiveButton(getString(R.string.button_enable), new EnableBluetoothDialogListener(this));
        builder.setNegativeButton(getString(R.string.button_cancel), new ShowConfirmDialogListener(this));
        builder.show();
    }


    /**
     * The dialog is kept in statusDialog so refreshBluetoothAdapter can dismiss it if it is still
     * showing.
     */
    final void showInfoDialog() {
        AppLoader.handleNotification(AnalyticsEvent.SCAN_INFO_OPENED);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scan_info, null);

        TextViewRegular confirmButton = (TextViewRegular) dialogView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new DismissDialogClickListener(this));

        builder.setView(dialogView);
        statusDialog = builder.create();
        statusDialog.show();
    }




    /**
     * Initiate the scan
     */
    final void onScanButtonClick() {
        // With the adapter off no scan starts and the button stays clickable; the user is asked to
        // enable Bluetooth instead.
        if(!bluetoothAdapter.isEnabled()) {
            showEnableBluetoothDialog();
            return;
        }
        // Emptying the list first means the list shows only devices found by the scan about to
        // start.
        deviceAdapter.getDevices().clear();
        deviceAdapter.notifyDataSetChanged();
        emptyText.setVisibility(View.GONE);
        statusText.setText(R.string.status_scanning);
        // The button stays disabled for the whole scan so a second tap cannot start another;
        // stopAnimationLoop re-enables it.
        scanButton.setClickable(false);
        scanButton.setFocusable(false);
        scanButton.setFocusableInTouchMode(false);
        // Exceptions from starting the timer or the scan are printed and not rethrown.
        try {
            timeoutTimer.start();
            startScan2();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no adapter or a scan is already running.
     */
    private void startScan2() {
        if (bluetoothAdapter == null) {
            return;
        }
        if (!scanning) {
            startAnimationLoop();
            scanning = true;
            // Below API 21 this fragment is the LeScanCallback itself; from API 21 a new
            // ScanResultCallback is kept in scanCallback so stopScan2 can pass the same object to
            // stopScan.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                bluetoothAdapter.startLeScan(this);
            } else {
                scanCallback = new ScanResultCallback(this);

                // Low latency mode scans at the highest duty cycle, trading battery for faster
                // discovery.
                scanSettings  = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                scanFilters   = new ArrayList();
                BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
                scanner.startScan(scanFilters, scanSettings, scanCallback);
            }
            scanning = true;
        }
    }

    /**
     * Does nothing unless a scan is running; otherwise it ends the animation, cancels the timeout
     * and stops the scan with the callback it was started with.
     */
    final void stopScan2() {
        if (bluetoothAdapter == null) {
            return;
        }
        if (scanning) {
            stopAnimationLoop();
            timeoutTimer.cancel();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                try {
                    bluetoothAdapter.stopLeScan(this);
                } catch (Exception er) {er.printStackTrace();}
            } else {
                try {
                    BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
                    scanner.stopScan(scanCallback);
                } catch (Exception er) {er.printStackTrace();}
            }
            // The flag is cleared even when stopping threw, since those exceptions are only
            // printed.
            scanning = false;
        }
    }




    /**
     * scanRing0 is never animated by animateNextRing, so only the other three rings and the button
     * are cleared.
     */
    private void clearRingAnimations() {
        scanRing1.clearAnimation();
        scanRing2.clearAnimation();
        scanRing3.clearAnimation();
        scanButton.clearAnimation();
    }

    /**
     * Shows a full-screen translucent dialog whose pull-down panel slides in from below, and
     * returns it to the caller.
     */
    final Dialog showAnimatedDialog() {
        AppLoader.handleNotification(AnalyticsEvent.BLUETOOTH_DIALOG_OPENED);

        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_bluetooth_settings);
        RelativeLayout backgroundLayout = (RelativeLayout) dialog.findViewById(R.id.background_layout);
        final RelativeLayout pullDownLayout = (RelativeLayout) dialog.findViewById(R.id.pulldown_layout);
        dialog.show();
        backgroundLayout.setOnClickListener(new SlideOutClickListener(this, pullDownLayout, dialog));
        // This must come after setOnClickListener, because setting a click listener makes the view
        // clickable again.
        backgroundLayout.setClickable(false);

        dialog.setOnKeyListener(new BackKeyDismissListener(this, backgroundLayout, dialog));

        TextViewRegular pageInfoText = (TextViewRegular) dialog.findViewById(R.id.bluetooth_page_info);

        // From Android 6 (M) BLE scans need location permission, so the text asks for it; on older
        // versions the text is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pageInfoText.setText(getString(R.string.request_location_permission));
        } else {
            pageInfoText.setText(getString(R.string.msg_enable_bluetooth));
            pageInfoText.setVisibility(View.GONE);
        }

        View cancelButton = dialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new SlideOutCancelClickListener(this, pullDownLayout, dialog));

        ObjectAnimator slideUpAnimation = new ObjectAnimator();
        slideUpAnimation.setProperty(View.TRANSLATION_Y);
        slideUpAnimation.setDuration(250);
        slideUpAnimation.setTarget(pullDownLayout);
        // The panel starts 190 dp, converted to pixels, below its resting place and slides to
        // translation 0 over 250 ms.
        slideUpAnimation.setFloatValues(SaferUtils.dpToPx(getActivity(), 190), 0f);
        slideUpAnimation.setInterpolator(new FastOutSlowInInterpolator());
        slideUpAnimation.start();

        return dialog;
    }


    /**
     * Starts the animation loop
     */
    void startAnimationLoop() {
        // The handler is bound to the calling thread's looper, and the ticker runs right away;
        // each tick reposts itself after 500 ms.
        handler = new Handler();
        handler.post(animationTicker);
    }

    /**
     * Stops the animation loop if handler loop is running
     */

    void stopAnimationLoop() {
        // Besides ending the animation this restores the ready status and re-enables the button,
        // so it also serves as the end-of-scan UI reset.
        animationStep = 1;
        if (handler != null) {
            // Removing the pending tick and nulling the handler are both needed: a tick already
            // running checks the handler before reposting and stops once it is null.
            handler.removeCallbacks(animationTicker);
            handler = null;
        }
        clearRingAnimations();
        statusText.setText(getString(R.string.status_ready));
        scanButton.setClickable(true);
        scanButton.setFocusable(true);
        scanButton.setFocusableInTouchMode(true);
    }

    /**
     * Re-reads the adapter from the system service, then taps the scan button programmatically so
     * its click listener runs as if the user had tapped it.
     */
    public void refreshBluetoothAdapter() {
        if(statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }
        bluetoothManager  = null;
        bluetoothAdapter  = null;
        bluetoothManager  = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        if(bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        scanButton.performClick();
    }

    /* Lifecycle Overrides */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Other methods use these view fields without null checks, so they rely on this running
        // first; onViewCreated follows it in the fragment lifecycle.
        View view = inflater.inflate(R.layout.fragment_scan, container, false);

        statusText = (TextViewRegular) view.findViewById(R.id.text_scan_status);
        emptyText = (TextViewRegular) view.findViewById(R.id.found_none_text);
        scanRing0 = (ImageView) view.findViewById(R.id.ring_0);
        scanRing1 = (ImageView) view.findViewById(R.id.ring_1);
        scanRing2 = (ImageView) view.findViewById(R.id.ring_2);
        scanRing3 = (ImageView) view.findViewById(R.id.ring_3);
        scanButton = (ImageView) view.findViewById(R.id.btn_start_scan);

        pulseAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse_animation);
        pulseAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse_animation);
        pulseAnimation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse_animation);
        pulseAnimation4 = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse_animation);
        pulseAnimation5 = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse_animation);
        scanButton.setOnClickListener(new RetryClickListener2(this));
        scanButton.setOnTouchListener(new TouchClickListener(this));
        pulseAnimation1.setAnimationListener(new AnimationEndClearListener(this));

        topOverlay = (LinearLayout)view.findViewById(R.id.scan_overlay_top);
        topOverlay.setVisibility(View.INVISIBLE);
        topOverlay.setOnClickListener(new NoOpClickListener(this));
        bottomOverlay = (LinearLayout)view.findViewById(R.id.scan_overlay_bottom);
        bottomOverlay.setVisibility(View.INVISIBLE);
        bottomOverlay.setOnClickListener(new StopScanClickListener(this));
        deviceList = (ListView)view.findViewById(R.id.device_list);
        deviceAdapter = new BluetoothDeviceAdapter(getActivity());
        deviceList.setAdapter(deviceAdapter);
        // Device taps are handled by this fragment's onItemClick.
        deviceList.setOnItemClickListener(this);

        return view;
    }


    /**
     * Each call pulses one view. Tracing the steps: 1 pulses ring 1 and becomes 2, 2 pulses ring 2
     * and becomes 3, 3 pulses ring 3 and becomes 4, and 4 pulses the button and becomes 5, then (5
     * % 5) + 1 = 1. At one tick per 500 ms a full cycle takes 2 s. Any other value does nothing.
     */
    void animateNextRing() {
        switch (animationStep) {
            case 1:
                scanRing1.startAnimation(pulseAnimation1);
                ++animationStep;
                break;
            case 2:
                scanRing2.startAnimation(pulseAnimation2);
                ++animationStep;
                break;
            case 3:
                scanRing3.startAnimation(pulseAnimation3);
                ++animationStep;
                break;
            case 4:
                scanButton.startAnimation(pulseAnimation4);
                ++animationStep;
                // wraps back to the first ring
                animationStep = (animationStep % 5) + 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 501 with RESULT_OK the hosting activity finishes and passes RESULT_OK
        // to its own caller; other codes and results are ignored.
        switch (requestCode) {
            case 501:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLoader.init("Device Search");
        // fromTab stays false unless the launching intent carries the extra.
        if(getActivity().getIntent().hasExtra("fromTab")) {
            fromTab = getActivity().getIntent().getBooleanExtra("fromTab", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so scanButton exists for performClick. With Bluetooth on,
        // a scan starts at once; with it off, the enable dialog appears; with no adapter, a dialog
        // appears that the user can only close with its OK button.
        bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        if(bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if(bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                scanButton.performClick();
            } else {
                showEnableBluetoothDialog();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.bluetooth_problem);
            builder.setPositiveButton(R.string.ok, new FinishActivityDialogListener(this));
            builder.setCancelable(false);
            builder.show();
        }


    }

    /**
     * Shows the translucent settings dialog; its enable button turns Bluetooth on through
     * EnableBluetoothClickListener.
     */
    public void showSettingsDialog() {
        AppLoader.init("Bluetooth Settings");
        settingsDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        settingsDialog.setContentView(R.layout.dialog_scan_settings);
        View enableBluetooth = settingsDialog.findViewById(R.id.btn_enable_bluetooth);
        enableBluetooth.setOnClickListener(new EnableBluetoothClickListener(this));


        View backgroundButton = settingsDialog.findViewById(R.id.scan_settings_background);
        backgroundButton.setOnClickListener(new ReopenDialogClickListener(this));

        settingsDialog.show();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The stored address is cleared first, so if the network check fails no address remains
        // stored; the new one is written only when registration starts.
        PreferenceStore.setBleDeviceMac(getActivity(), "");

        AppLoader.handleNotification(AnalyticsEvent.DEVICE_SELECTED);
        // The scan, its timeout and the animation are stopped before the tapped device is looked
        // up.
        stopScan2();

        BluetoothDevice device = deviceAdapter.getDevice(position);
        if (!SaferUtils.isNetworkAvailable(getActivity())) {
            SaferUtils.showSnackbar((BaseActivity) getActivity(), getString(R.string.msg_need_network_connection));
        } else {
            Log.d("BleFragment$2", device.getAddress() + ": Registering device to server");
            // The progress dialog is kept in a field so onResume can dismiss it if it is still
            // showing.
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.msg_pairing_data_ble));
            PreferenceStore.setBleDeviceMac(getActivity(), device.getAddress());
            DeviceApi.registerDevice(getActivity(), device.getAddress(), new PairingConnectionCallback(this, device));
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DeviceFoundTask(this, device));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any leftover progress dialog, such as the one shown while enabling Bluetooth, is
        // dismissed when the screen resumes.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // If Bluetooth was turned off meanwhile, the scanning UI is reset to the ready state.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            stopAnimationLoop();
        }
        // Registered on every resume and unregistered in onPause, so adapter state changes are
        // only received while the fragment is resumed.
        getActivity().registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        receiverRegistered = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(receiverRegistered) {
            getActivity().unregisterReceiver(stateReceiver);
            receiverRegistered = false;
        }
    }

}
