/*
 * Keeps a Bluetooth LE link to one device and turns its BluetoothCallback events into
 * content-provider writes and app broadcasts. onStartCommand takes the device from the EXTRA_BLE
 * extra and calls connectGatt with the gattCallback built in onCreate. onDeviceFound then marks
 * the connection row connected, goes foreground and schedules ConnectionCheckRunnable every 10 s.
 * Three tables keyed by "mac" hold the state: saved devices, connection state with retryCount, and
 * features (name, battery, anti-lost flag, last location). Instance methods that read
 * device.getAddress() need a start command to have set device first, and onDistanceDisconnected
 * and disconnectAndReset tear the link down and stop the service.
 */
package com.velrolio.bleconnection.services;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.R;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AlertCountdownTimer;
import unnamed.BleBroadcastReceiver;
import unnamed.BleDeviceConnectionTable;
import unnamed.BleDeviceFeaturesTable;
import unnamed.BleDeviceTable;
import unnamed.BleGattCallback;
import unnamed.BluetoothCallback;
import unnamed.ConnectionCheckRunnable;
import unnamed.DeviceApi;
import unnamed.FriendDbHelper;
import unnamed.LocationSaveCallback;
import unnamed.NotificationHelper;
import unnamed.PreferenceStore;
import unnamed.StopAlertRunnable;

public class ConnectionService extends Service implements BluetoothCallback {

    /**
     * Set from each start command's extra; the callbacks key their table updates by its address.
     */
    public BluetoothDevice device;
    /**
     * 1 when idle, 2 after a first press in onScanFinished has started sosTimer.
     */
    public int sosState = 1;
    private BleBroadcastReceiver deviceMonitor;
    public BleGattCallback gattCallback;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created along with the service instance; onScanFinished starts and cancels it.
     */
    private CountDownTimer sosTimer = new AlertCountdownTimer(this, 10000, 1000);
    private Vibrator vibrator;
    /**
     * Replaced on each onDeviceFound, and shut down on distance disconnect, reset and destroy.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Static accessor for code outside the class.
     */
    public static ScheduledExecutorService getScheduler(ConnectionService connectionService) {
        return connectionService.scheduler;
    }

    /**
     * Stops whichever instance is running; its onDestroy then unregisters the receiver and shuts
     * down the scheduler.
     */
    public static void stopConnectionService(Context context) {
        context.stopService(new Intent(context, ConnectionService.class));
    }

    /**
     * Starts the service without a device: it keeps running and connects nothing until a start
     * brings the device extra (ScanService's callbacks, PairingActivity).
     */
    public static void start(Context context) {
        context.startService(new Intent(context, ConnectionService.class));
    }

    /**
     * Writes the last location from PreferenceStore as String lat/lng into the features row of the
     * last device MAC. The same point is also sent through DeviceApi with a LocationSaveCallback.
     * This is an update only and never inserts a row.
     */
    public static void storeLocation(Context context) {
        ContentValues values = new ContentValues();
        Location location = PreferenceStore.getLastLocation(context);
        values.put("lat", String.valueOf(location.getLatitude()));
        values.put("lng", String.valueOf(location.getLongitude()));

        context.getContentResolver().update(BleDeviceFeaturesTable.contentUri, values, "mac=?", new String[]{NotificationHelper.getLastDeviceMac(context)});
        DeviceApi.sendLocation(context, new LatLng(location.getLatitude(), location.getLongitude()), new LocationSaveCallback());
    }

    /**
     * Returns null when no features row exists. A row that was saved with only a MAC has the
     * schema's default lat/lng of "0", so it reads back as 0,0.
     */
    public static Location getStoredLocation(Context context) {
        Location location = null;
        Cursor cursor = context.getContentResolver().query(BleDeviceFeaturesTable.contentUri, null, "mac=?", new String[]{NotificationHelper.getLastDeviceMac(context)}, null);

        int count = cursor.getCount();
        // Only the first matching row is read; lat and lng are stored as strings, so a non-numeric
        // value makes parseDouble throw NumberFormatException.
        if (count > 0) {
            cursor.moveToFirst();
            String lat = cursor.getString(cursor.getColumnIndex("lat"));
            String lng = cursor.getString(cursor.getColumnIndex("lng"));
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
        }
        cursor.close();
        return location;
    }

    public static String getDeviceName(Context context) {
        // Falls back to "SAFER" when the last device MAC has no features row; a row whose
        // deviceName is null returns null.
        String deviceName = "SAFER";
        Cursor cursor = context.getContentResolver().query(BleDeviceFeaturesTable.contentUri, null, "mac=?", new String[]{NotificationHelper.getLastDeviceMac(context)}, null);

        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            deviceName = cursor.getString(cursor.getColumnIndex("deviceName"));
        }
        cursor.close();
        return deviceName;
    }

    public static void enableAntiLost(Context context) {
        // These helpers only broadcast an action string; they have an effect only while a receiver
        // for that action is registered.
        context.sendBroadcast(new Intent("bleConnection.ConnectionService.action.ENABLE_ANTI_LOST"));
    }

    public static void disableAntiLost(Context context) {
        context.sendBroadcast(new Intent("bleConnection.ConnectionService.action.DISABLE_ANTI_LOST"));
    }

    public static void startDeviceAlert(Context context) {
        context.sendBroadcast(new Intent("bleConnection.ConnectionService.action.START_DEVICE_ALERT"));
    }

    public static void startDeviceAlertWithTimeout(Context context) {
        context.sendBroadcast(new Intent("bleConnection.ConnectionService.action.START_DEVICE_ALERT"));
        // new Handler() binds to the calling thread's looper, so the caller must be on a thread
        // that has one; StopAlertRunnable is posted to run 10000 ms after the start broadcast.
        new Handler().postDelayed(new StopAlertRunnable(context), 10000);
    }

    public static void stopDeviceAlert(Context context) {
        context.sendBroadcast(new Intent("bleConnection.ConnectionService.action.STOP_DEVICE_ALERT"));
    }

    public static void disconnectBle(Context context) {
        // With Bluetooth on, disconnection is requested by broadcast; with it off, removeDevice
        // runs here at once instead.
        if (NotificationHelper.getBluetoothAdapter(context).isEnabled()) {
            context.sendBroadcast(new Intent("bleConnection.ConnectionService.action.DISCONNECT_TO_BLE"));
            Log.d("ConnectionService", "BROADCAST");
            return;
        }
        removeDevice(context);
    }

    public static void removeDevice(Context context) {
        // A null selection deletes every row of the device table, not just one MAC; BLE_REMOVED is
        // broadcast only if something was deleted.
        int rowsDeleted = context.getContentResolver().delete(BleDeviceTable.contentUri, null, null);
        NotificationHelper.connectDevice(context, "");
        if (rowsDeleted > 0) {
            Log.d("ConnectionService", "Removed");
            context.sendBroadcast(new Intent("bleConnection.ConnectionService.action.BLE_REMOVED"));
        }
    }

    @Override
    public void onScanStarted() {
        Log.d("ConnectionService", "onSinglePress");
        // A press is forwarded only while SaferCamera is the top activity; with no running task
        // nothing is forwarded.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        switch (tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName()) {
            case "com.velrolio.camera.SaferCamera":
                sendBroadcast(new Intent("SINGLE_PRESS"));
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemSelected(int batteryValue) {
        // Stores the reported level in the features row of the current device; 25 or below also
        // broadcasts ACTION_BATTERY_LOW, so 25 triggers it and 26 does not.
        Log.d("ConnectionService", "onReadBattery: " + batteryValue);
        ContentValues values = new ContentValues();
        values.put("batteryValue", batteryValue);
        getContentResolver().update(BleDeviceFeaturesTable.contentUri, values, "mac=?", new String[] {device.getAddress()});
        if (batteryValue <= 25) {

            try {
                sendBroadcast(new Intent("com.velrolio.core.services.BleService.ACTION_BATTERY_LOW"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Going foreground with the connected notification keeps the service running while the
        // link is up.
        startForeground(852868177, NotificationHelper.buildNotification(this, getString(R.string.device_connected), device.getAddress()));
        ContentValues values = new ContentValues();
        values.put("mac", device.getAddress());
        values.put("connectionState", "connected");
        values.put("retryCount", 0);
        // Update only: this relies on the row saveConnectedDevice inserted for this MAC, and it
        // resets retryCount to 0.
        getContentResolver().update(BleDeviceConnectionTable.contentUri, values, "mac=?", new String[] {device.getAddress()});
        sendBroadcast(new Intent("bleConnection.ConnectionService.action.BLE_CONNECTED"));
        if (this.scheduler != null) {
            this.scheduler.shutdown();
        }
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // Runs the connection check at once and then every 10 s. A second call shuts down the
        // previous scheduler and replaces the field.
        this.scheduler.scheduleAtFixedRate(new ConnectionCheckRunnable(this, device), 0, 10000, TimeUnit.MILLISECONDS);
    }

    public void removeMacRecord(String macAddress) {
        // Deletes only the connection row of the given MAC.
        getContentResolver().delete(BleDeviceConnectionTable.contentUri, "mac=?", new String[] {macAddress});
    }

    public void saveConnectedDevice(boolean reconnect, BluetoothDevice device) {
        // The device row is updated when its MAC exists and inserted otherwise. The whole
        // connection table is then cleared and gets one "configuring" row, and the features row is
        // upserted the same way with only the MAC.
        ContentValues values = new ContentValues();
        values.put("mac", device.getAddress());
        values.put("isLast", "true");
        Cursor cursor = getContentResolver().query(BleDeviceTable.contentUri, null, "mac=?", new String[] {device.getAddress()}, "_id ASC");
        int count = cursor.getCount();
        if (count > 0) {
            getContentResolver().update(BleDeviceTable.contentUri, values, "mac=?", new String[] {device.getAddress()});
        } else {
            getContentResolver().insert(BleDeviceTable.contentUri, values);
        }
        cursor.close();
        // Clearing all connection rows first leaves at most one row, the one for this device.
        getContentResolver().delete(BleDeviceConnectionTable.contentUri, null, null);
        ContentValues connectValues = new ContentValues();
        connectValues.put("connectionState", "configuring");
        connectValues.put("mac", device.getAddress());

        try {
            getContentResolver().insert(BleDeviceConnectionTable.contentUri, connectValues);
        } catch (Exception e) {
            // If that insert throws, the device and connection tables are both emptied so no
            // half-saved device remains; the features upsert below still runs.
            e.printStackTrace();
            getContentResolver().delete(BleDeviceTable.contentUri, null, null);
            getContentResolver().delete(BleDeviceConnectionTable.contentUri, null, null);
        }
        ContentValues featureValues = new ContentValues();
        featureValues.put("mac", device.getAddress());
        cursor = getContentResolver().query(BleDeviceFeaturesTable.contentUri, null, "mac=?", new String[] { device.getAddress() }, "_id ASC");
        count = cursor.getCount();
        // Updating with only the MAC keeps an existing row's other columns, such as name, battery
        // and location.
        if (count > 0) {
            getContentResolver().update(BleDeviceFeaturesTable.contentUri, featureValues, "mac=?", new String[] {device.getAddress()});
        } else {
            getContentResolver().insert(BleDeviceFeaturesTable.contentUri, featureValues);
        }
        cursor.close();
    }

    // BluetoothGatt.refresh() is hidden, so it is called through reflection.
    public boolean refreshGatt(BluetoothGatt gatt) {
        try {
            // getMethod throws when refresh is absent, which the catch turns into false; a
            // successful call returns refresh's own result.
            Method method = gatt.getClass().getMethod("refresh");
            if (method != null) {
                return (Boolean) method.invoke(gatt);
            }
        } catch (Exception e) {
            Log.e("ConnectionService", "An exception occured while refreshing device");
        }
        return false;
    }

    @Override
    public void onScanFinished() {
        Log.d("ConnectionService", "onDoublePress");
        // Without guardians, ACTION_NO_GUARDIAN is broadcast and nothing else happens; with
        // guardians but an incomplete profile, the method returns silently, and the SOS state
        // stays unchanged in both cases.
        if (FriendDbHelper.create(this).getGuardians().isEmpty()) {
            sendBroadcast(new Intent("com.velrolio.core.services.BleService.ACTION_NO_GUARDIAN"));
            return;
        }
        if (!PreferenceStore.isProfileCompleted(this)) {
            return;
        }
        // First press starts the SOS countdown, a second press sends the alert at once.
        switch (sosState) {
            case 1:
                sosState = 2;
                sendBroadcast(new Intent("com.velrolio.android.SOS"));
                sosTimer.start();
                return;
            case 2:
                sendBroadcast(new Intent("com.velrolio.core.services.BleService.ACTION_INSTANT_ALERT"));
                sosState = 1;
                sosTimer.cancel();
                return;
            default:
                return;
        }
    }

    public void onDistanceDisconnected(String macAddress) {
        Log.d("ConnectionService", "distanceDisconnected");
        sendBroadcast(new Intent("bleConnection.ConnectionService.action.BLE_DISTANCE_DISCONNECTED"));
        Cursor cursor = getContentResolver().query(BleDeviceConnectionTable.contentUri, null, "mac=?", new String[] {device.getAddress()}, null);
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            int retryCount = cursor.getInt(cursor.getColumnIndex("retryCount"));
            // Only a retryCount of 0 shows the reconnect prompt, stores the last location and
            // deletes the connection row for macAddress.
            if (retryCount == 0) {
                NotificationHelper.showReconnectPrompt(this);
                storeLocation(this);
                removeMacRecord(macAddress);
            }
        }
        cursor.close();
        // Whatever the retry count, the link is closed, the checks stop, foreground ends and the
        // service stops itself.
        this.gattCallback.disconnectAll(device);
        if (scheduler != null) {
            this.scheduler.shutdown();
        }
        stopForeground(true);
        stopConnectionService(this);
    }

    @Override
    public void onConnected() {
        Log.d("ConnectionService", "onTriplePress");
        // Logged as a triple press, but it runs the same guardian and profile checks and SOS step
        // as onScanFinished.
        onScanFinished();
    }

    @Override
    public void onDisconnected() {
        Log.d("ConnectionService", "onLongPress");
        // Vibrates for 1000 ms, using the vibrator fetched in onCreate.
        this.vibrator.vibrate(1000);
    }

    @Override
    public void onError() {
        ContentValues values = new ContentValues();
        // onError and onRefresh differ only in the stored "antiLost" string and the boolean
        // EXTRA_BLE in the ANTILOST_STATE_CHANGED broadcast: true here, false in onRefresh.
        values.put("antiLost", "true");
        getContentResolver().update(BleDeviceFeaturesTable.contentUri, values, "mac=?", new String[] {device.getAddress()});
        Intent intent = new Intent("bleConnection.ConnectionService.action.ANTILOST_STATE_CHANGED");
        intent.putExtra("bleConnection.ConnectionService.EXTRA_BLE", true);
        sendBroadcast(intent);
    }

    @Override
    public void onRefresh() {
        ContentValues values = new ContentValues();
        values.put("antiLost", "false");
        getContentResolver().update(BleDeviceFeaturesTable.contentUri, values, "mac=?", new String[] {device.getAddress()});
        Intent intent = new Intent("bleConnection.ConnectionService.action.ANTILOST_STATE_CHANGED");
        intent.putExtra("bleConnection.ConnectionService.EXTRA_BLE", false);
        sendBroadcast(intent);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // Returns null when the system has no Bluetooth service.
        BluetoothAdapter adapter = null;
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
        }
        return adapter;
    }

    public void disconnectAndReset() {
        // Leaves foreground, clears the stored device through NotificationHelper, closes the link
        // and stops the checks. It then deletes every device row, broadcasting BLE_REMOVED only if
        // any existed, and stops the service. The connection and features tables are not touched
        // here.
        stopForeground(true);
        NotificationHelper.connectDevice(this, "");
        this.gattCallback.disconnectAll(device);
        if (this.scheduler != null) {
            this.scheduler.shutdown();
        }
        int rowsDeleted = getContentResolver().delete(BleDeviceTable.contentUri, null, null);
        if (rowsDeleted > 0) {
            Log.d("ConnectionService", "Removed");
            sendBroadcast(new Intent("bleConnection.ConnectionService.action.BLE_REMOVED"));
        }
        stopConnectionService(this);
    }

    public synchronized boolean isConnected() {
        boolean connected = false;
        // Any failure yields false, including a null device or an address that getRemoteDevice
        // rejects, as does a missing manager or adapter; synchronized serializes callers on this
        // instance.
        if ((this.bluetoothManager != null) && (this.bluetoothAdapter != null)) {
            try {
                BluetoothDevice dev = this.bluetoothAdapter.getRemoteDevice(this.device.getAddress());
                // Only the GATT profile's STATE_CONNECTED counts; a connecting state reports
                // false.
                if (this.bluetoothManager.getConnectionState(dev, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
                    connected = true;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return connected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        this.bluetoothAdapter = getBluetoothAdapter();
        // gattCallback must exist before onStartCommand passes it to connectGatt; the receiver
        // registered here is unregistered in onDestroy.
        this.gattCallback = new BleGattCallback(this);
        this.deviceMonitor = new BleBroadcastReceiver(this);
        this.deviceMonitor.register();
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.deviceMonitor.isRegistered()) {
            this.deviceMonitor.unregister();
        }
        if (this.scheduler != null) {
            this.scheduler.shutdown();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A start without the extra sets device to null, dropping any earlier one, and
            // connects nothing; a null intent throws here, and the catch then stops the service.
            this.device = (BluetoothDevice) intent.getParcelableExtra("bleConnection.ConnectionService.EXTRA_BLE");
            if (this.device != null) {
                // autoConnect false asks for a direct connection, and refreshGatt then calls the
                // hidden refresh on the returned handle.
                refreshGatt(this.device.connectGatt(this, false, this.gattCallback));
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }

        // The default result is normally START_STICKY, so a killed service may be restarted with a
        // null intent, which the catch above answers by stopping.
        return super.onStartCommand(intent, flags, startId);
    }
}
