/*
 * A settings screen for the stored Bluetooth device that shows its name, battery level and
 * connection state, with actions wired to click and ripple listeners. Its data comes from a cursor
 * loader with id 70 over the device connection table. onViewCreated starts the loader and a
 * content observer, onChanged and onResume restart it, and onLoadFinished passes each cursor to
 * updateDeviceState, which redraws the views. While the fragment is resumed,
 * ConnectionStateReceiver handles Bluetooth, removal, reconnect and anti-lost broadcasts and
 * writes into the package-private fields here.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velrolio.AppLoader;
import com.velrolio.android.customviews.RippleView;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.bleconnection.services.ConnectionService;
import com.velrolio.bleconnection.services.ReconnectService;
import com.velrolio.bleconnection.services.ScanService;

public class DeviceSettingsFragment extends Fragment implements ChangeListener, LoaderManager.LoaderCallbacks {

    private AppCompatImageView statusIcon;
    private TextViewRegular statusText;
    private AppCompatImageView settingsIcon;
    private LinearLayout connectLayout;
    ConnectionChecker bluetoothHelper;
    private ContentObserver settingsObserver;
    private TextViewRegular batteryText;
    private AppCompatImageView batteryIcon;
    /**
     * Set by ConnectionStateReceiver when Bluetooth turns on. It is null whenever no timer is
     * pending, and updateDeviceState checks for that before cancelling.
     */
    CountDownTimer reconnectTimer = null;
    /**
     * Assigned by RenameClickListener each time the rename ripple completes.
     */
    AlertDialog renameDialog;
    private LinearLayout statusLayout;
    /**
     * Created with the fragment. onResume registers this same instance and onPause unregisters it.
     */
    BroadcastReceiver stateReceiver = new ConnectionStateReceiver(this);
    /**
     * Dismissed by ConnectionStateReceiver when Bluetooth turns on. It may be null, and every use
     * checks for that.
     */
    ProgressDialog progressDialog;
    Button actionButton;
    ProgressBar progressBar;
    TextViewRegular stateText;
    BaseActivity activity;
    /**
     * The default label, shown until a loaded cursor row replaces it with the stored device name.
     * RenameClickListener prefills its edit text from this field and uses its length, so it must
     * not be null when the rename dialog opens.
     */
    String deviceName = "SAFER";
    SwitchCompat autoConnectSwitch;
    /**
     * Read from the mac column of the first cursor row. It is left unchanged when the cursor is
     * empty.
     */
    String macAddress;
    /**
     * Created by showPairingDialog. ConnectionStateReceiver dismisses it and sets it to null when
     * Bluetooth turns on.
     */
    Dialog pairingDialog;

    /**
     * Asks the user to turn Bluetooth on. The positive button goes to BluetoothEnableClickListener
     * and the negative button to ReloadOnClickListener. Each call builds and shows a new dialog
     * without keeping a reference to it.
     */
    final void showConfirmDialog(){

        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(getActivity());

        dialogBuilder.setMessage(getString(R.string.bluetooth_off));
        dialogBuilder.setPositiveButton(
                getString(R.string.allow),
                new BluetoothEnableClickListener(this)
        );
        dialogBuilder.setNegativeButton(
                getString(R.string.dismiss),
                new ReloadOnClickListener(this)
        );

        dialogBuilder.show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        View view =
                layoutInflater.inflate(R.layout.fragment_device_settings, viewGroup, false);

        Toolbar toolbar =
                (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.device_settings));
        // Uses activity, which onCreate assigns, so that method must run before this one.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusIcon = (AppCompatImageView)
                view.findViewById(R.id.statusIcon);
        statusIcon.setImageResource(R.drawable.ic_status_disconnected);

        statusText =
                (TextViewRegular) view.findViewById(R.id.statusText);
        statusText.setText(deviceName);

        progressBar =
                (ProgressBar) view.findViewById(R.id.connectionProcess);
        // SRC_IN tints the indeterminate spinner drawable white while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        connectLayout =
                (LinearLayout) view.findViewById(R.id.connectLayout);
        stateText =
                (TextViewRegular) view.findViewById(R.id.connectState);
        statusLayout =
                (LinearLayout) view.findViewById(R.id.statusLayout);

        connectLayout.setOnClickListener(new ConnectClickListener(this));

        batteryText =
                (TextViewRegular) view.findViewById(R.id.batteryLevel);
        batteryIcon =
                (AppCompatImageView) view.findViewById(R.id.batteryIcon);
        // One RippleView variable is reused for three rows. Each row gets its own listener before
        // the variable is reassigned.
        RippleView rippleView
                = (RippleView) view.findViewById(R.id.locateDevice);
        rippleView.setOnRippleCompleteListener(new DeviceInfoRippleListener(this));

        autoConnectSwitch =
                (SwitchCompat) view.findViewById(R.id.autoConnectSwitch);

        autoConnectSwitch.setOnClickListener(new ConnectToggleClickListener(this));

        rippleView = (RippleView) view.findViewById(R.id.liveRemoteMode);
        rippleView.setOnRippleCompleteListener(new PairingRippleListener(this));

        rippleView = (RippleView) view.findViewById(R.id.forgetThisDeviceLayout);
        // The row with id forgetThisDeviceLayout opens the rename dialog that RenameClickListener
        // builds.
        rippleView.setOnRippleCompleteListener(new RenameClickListener(this));

        settingsIcon =
                (AppCompatImageView) view.findViewById(R.id.settingsIcon);

        settingsIcon.setOnClickListener(new ShowConfirmDialogListener2(this));

        return view;
    }

    @Override
    public Loader onCreateLoader(int loaderId, Bundle bundle) {

        // Only id 70 is served and any other id gets null; every loader call here passes 70.
        switch(loaderId){

            case 70:
                return
                        CursorLoaderFactory
                                .getInstance()
                                .createDeviceLoader(getActivity());
        }

        return null;
    }

    /**
     * AppLoader.init receives the screen label first. The dialog is full-screen, translucent and
     * has no title. Its button is handled by BluetoothEnableOnClickListener, and tapping the logo
     * layout is handled by DismissPopupClickListener.
     */
    public void showPairingDialog() {
        AppLoader.init("Bluetooth Settings");
        pairingDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        pairingDialog.setContentView(R.layout.dialog_pairing);

        pairingDialog.findViewById(R.id.button).setOnClickListener(new BluetoothEnableOnClickListener(this));

        pairingDialog.findViewById(R.id.logoLayout).setOnClickListener(new DismissPopupClickListener(this));
        pairingDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails at runtime unless getActivity() returns a BaseActivity.
        activity = (BaseActivity) getActivity();
        bluetoothHelper = new ConnectionChecker(getActivity());
        // Runs only when the current device is not connected. The scan and reconnect services are
        // stopped before the connection and reconnect services are started, so ReconnectService is
        // restarted rather than just started.
        if(!NotificationHelper.isCurrentDeviceConnected(getActivity()) ){
            ScanService.stop(getActivity());
            ReconnectService.stop(getActivity());
            ConnectionService.start(getActivity());
            ReconnectService.start(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Any earlier observer is unregistered first, so a recreated view does not leave two
        // observers each restarting the loader.
        if (settingsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(settingsObserver);
        }
        settingsObserver = ObserverFactory.create().createObserver(this);
        // notifyForDescendants is false, so only changes to this exact URI reach onChanged;
        // onDestroy unregisters it.
        getActivity().getContentResolver().registerContentObserver(BleDeviceConnectionTable.contentUri, false, settingsObserver);
        // initLoader reuses an existing loader with id 70 if one exists and otherwise calls
        // onCreateLoader. Either way, results arrive in onLoadFinished.
        getActivity().getSupportLoaderManager().initLoader(70, null, this);

        // The switch starts from the stored anti-lost flag. ConnectionStateReceiver later updates
        // it from broadcasts.
        if(NotificationHelper.isAntiLostEnabled(getActivity())){
            autoConnectSwitch.setChecked(true);
        }
        else{
            autoConnectSwitch.setChecked(false);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {}

    /**
     * Redraws the screen from the device cursor. The mac address and connection state come from
     * the first row, while the name and battery level come from NotificationHelper. The cursor
     * must not be null, must contain the mac and connectionState columns, and connectionState must
     * not be null when a row exists.
     */
    public void updateDeviceState(Loader loader, Cursor cursor) {
        // Only the first row is read; any further rows are ignored.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            macAddress = cursor.getString(cursor.getColumnIndex("mac"));
            String connectionState = cursor.getString(cursor.getColumnIndex("connectionState"));
            int batteryLevel = NotificationHelper.getBatteryLevel(getActivity());

            deviceName = NotificationHelper.getDeviceName(getActivity());
            statusText.setText(deviceName);
            batteryText.setText(String.valueOf(batteryLevel) + "%");

            // Animations are cleared before the level check, so a blink started at a low level
            // stops once a later load shows a higher level.
            batteryIcon.clearAnimation();
            batteryText.clearAnimation();

            // The bands are: 25 or below is low and blinks, 26 to 50 is medium, 51 to 74 is high,
            // and 75 or above is full. For example, 25 gives low, 50 gives medium, 74 gives high
            // and 75 gives full.
            if (batteryLevel <= 25) {
                batteryIcon.setImageResource(R.drawable.battery_low);

                // Fades between 40% and full opacity over 500 ms, reversing forever until cleared.
                // One animation object drives both the icon and the text, so they blink in step.
                AlphaAnimation animation =
                        new AlphaAnimation(0.4f, 1);
                animation.setDuration(500L);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setInterpolator(new LinearInterpolator());

                batteryIcon.startAnimation(animation);
                batteryText.startAnimation(animation);
            } else if (batteryLevel > 25 && batteryLevel <= 50) {
                batteryIcon.setImageResource(R.drawable.battery_medium);
            } else if (batteryLevel > 50 && batteryLevel < 75) {
                batteryIcon.setImageResource(R.drawable.battery_high);
            } else {
                batteryIcon.setImageResource(R.drawable.battery_full);
            }

            // A state string other than the three matched values leaves the state views as they
            // were, although the battery views above have already been updated.
            if (connectionState.equals("configuring")) {
                // Configuring cancels any pending reconnect timer and hides the battery views,
                // clearing the blink first.
                if(reconnectTimer != null){
                    reconnectTimer.cancel();
                    reconnectTimer = null;
                }
                stateText.setText(getString(R.string.configuring_device));
                progressBar.setVisibility(View.GONE);
                statusLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_configuring));
                statusIcon.setImageResource(R.drawable.ic_status_configuring);
                batteryIcon.clearAnimation();
                batteryText.clearAnimation();
                batteryIcon.setVisibility(View.GONE);
                batteryText.setVisibility(View.GONE);
            } else if (connectionState.equals("connected")) {
                // The connected branch does not cancel reconnectTimer. When the timer finishes, it
                // checks the connection and does nothing if the device is connected.
                progressBar.setVisibility(View.GONE);
                stateText.setText(getString(R.string.connected));
                statusLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_connected));
                statusIcon.setImageResource(R.drawable.ic_status_connected);
                batteryIcon.setVisibility(View.VISIBLE);
                batteryText.setVisibility(View.VISIBLE);
            } else if (connectionState.equals("disconnected")) {
                if(reconnectTimer != null){
                    reconnectTimer.cancel();
                    reconnectTimer = null;
                }
                stateText.setText(getString(R.string.disconnected));
                statusLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_disconnected));
                statusIcon.setImageResource(R.drawable.ic_status_disconnected);
                progressBar.setVisibility(View.GONE);
                batteryIcon.clearAnimation();
                batteryText.clearAnimation();
                batteryIcon.setVisibility(View.GONE);
                batteryText.setVisibility(View.GONE);
            }
        }
        else {
            // An empty cursor means no device row exists, and the screen is drawn exactly as in
            // the disconnected state.
            if(reconnectTimer != null){
                reconnectTimer.cancel();
                reconnectTimer = null;
            }
            stateText.setText(getString(R.string.disconnected));
            statusLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_disconnected));
            statusIcon.setImageResource(R.drawable.ic_status_disconnected);
            progressBar.setVisibility(View.GONE);
            batteryIcon.clearAnimation();
            batteryText.clearAnimation();
            batteryIcon.setVisibility(View.GONE);
            batteryText.setVisibility(View.GONE);
        }
    }

    // Untyped loader callback; the data is the device cursor
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cast assumes the loader created in onCreateLoader delivers a Cursor.
        updateDeviceState(loader, (Cursor) data);
    }

    @Override
    public void onChanged(boolean selfChange, Uri uri) {
        // Each table change repeats the restartLoader(70, ...) call that onResume makes.
        getActivity().getSupportLoaderManager().restartLoader(70, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter =
                new IntentFilter();
        filter.addAction("com.velrolio.core.services.BleService.ACTION_BATTERY_LOW");
        filter.addAction("bleConnection.ConnectionService.action.BLE_REMOVED");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.velrolio.bleconnection.services.ReconnectService.ACTION_RECONNETING");
        filter.addAction("bleConnection.ConnectionService.action.ANTILOST_STATE_CHANGED");
        // Registered here and unregistered in onPause; keep the two paired, because
        // unregistering a receiver that is not registered throws.
        getActivity().registerReceiver(stateReceiver, filter);
        // Restarting rather than initializing the loader forces a fresh cursor each time the
        // screen returns to the foreground.
        getActivity().getSupportLoaderManager().restartLoader(70, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(stateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the observer registration in onViewCreated.
        getActivity().getContentResolver().unregisterContentObserver(settingsObserver);
    }
}
