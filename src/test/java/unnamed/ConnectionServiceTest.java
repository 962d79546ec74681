/*
 * Exercises ConnectionService's GATT callback directly, with no real Bluetooth link. Each test
 * starts from a service built with a device extra and already told that the link is connected.
 * Characteristic reads and notifications are fed straight into `service.gattCallback`, and the
 * main looper is idled after each so that posted work finishes. The results are read from stored
 * preferences, from broadcast intents recorded by the shadow context, from the vibrator, and from
 * services stopped through the shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.velrolio.bleconnection.services.ConnectionService;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.velrolio.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A connected button under ConnectionService: stored device, battery, presses, lost link. */
@RunWith(AppTestRunner.class)
public class ConnectionServiceTest {
    private static final String MAC = "00:11:22:33:44:55";
    private Application context;
    private ConnectionService service;
    /**
     * Its callback is an empty stub; the object is only passed as the gatt argument when the
     * service's own callback is called by hand.
     */
    private BluetoothGatt gatt;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The connect permission is granted before any device call, since the service and adapter
        // calls below may check it.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        Intent start = new Intent(context, ConnectionService.class).putExtra("bleConnection.ConnectionService.EXTRA_BLE", device);
        // Building the service with the device extra and running startCommand gives it the device
        // it tracks.
        service = Robolectric.buildService(ConnectionService.class, start).create().startCommand(0, 1).get();
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {});
        // The link comes up: the service stores the device as the last one, "configuring".
        service.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wraps one byte in a notify characteristic with the given UUID and delivers it as a change. A
     * value above 127, such as 0xFF, is narrowed by the cast to a negative byte.
     */
    private void notify(UUID uuid, int value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(new byte[] {(byte) value});
        service.gattCallback.onCharacteristicChanged(gatt, characteristic);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks every broadcast sent so far in the test, not only the latest one.
     */
    private boolean broadcast(String action) {
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void connectedDeviceIsStoredAsTheLastOne() {
        assertTrue(NotificationHelper.hasLastDevice(context));
        assertEquals(MAC, NotificationHelper.getLastDeviceMac(context));
    }

    @Test
    public void batteryLevelIsStoredAndALowOneIsBroadcast() {
        BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(BatteryUuids.batteryLevelCharacteristic, BluetoothGattCharacteristic.PROPERTY_READ, 0);
        // A successful read of 80 is stored as the battery level. No low-battery broadcast follows
        // it.
        battery.setValue(new byte[] {80});
        service.gattCallback.onCharacteristicRead(gatt, battery, BluetoothGatt.GATT_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, NotificationHelper.getBatteryLevel(context));
        assertFalse(broadcast("com.velrolio.core.services.BleService.ACTION_BATTERY_LOW"));

        // The same characteristic arriving as a notification with 20 is what produces the
        // low-battery broadcast.
        notify(BatteryUuids.batteryLevelCharacteristic, 20);
        assertTrue(broadcast("com.velrolio.core.services.BleService.ACTION_BATTERY_LOW"));
    }

    @Test
    public void batteryIsStillReadOnceTheLinkIsUp() {
        // The button's gatt answers the service: discovery stores it and sends BLE_CONNECTED.
        BluetoothGattService batteryService = new BluetoothGattService(BatteryUuids.batteryService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(BatteryUuids.batteryLevelCharacteristic, BluetoothGattCharacteristic.PROPERTY_READ, 0);
        battery.setValue(new byte[] {80});
        batteryService.addCharacteristic(battery);
        // The shadow gatt answers discoverServices with this battery service through the service's
        // callback, and is registered as connected in the manager.
        shadowOf(gatt).addDiscoverableService(batteryService);
        shadowOf(gatt).setGattCallback(service.gattCallback);
        shadowOf((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, gatt.getDevice());
        gatt.discoverServices();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcast("bleConnection.ConnectionService.action.BLE_CONNECTED"));
        // A phone destroys a service once it is stopped.
        Intent stopped = shadowOf(context).getNextStoppedService();
        // getNextStoppedService may return null, so the check guards against that. onDestroy is
        // called by hand only when the stopped service is ConnectionService.
        if (stopped != null && ConnectionService.class.getName().equals(stopped.getComponent().getClassName())) {
            service.onDestroy();
        }

        // After a possible destroy, the battery request broadcast must still leave 80 as the
        // stored level.
        context.sendBroadcast(new Intent("bleConnection.ConnectionService.action.GET_BATTERY"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, NotificationHelper.getBatteryLevel(context));
    }

    @Test
    public void longPressVibratesThePhone() {
        // The single byte 0xFF is sent on the serial characteristic. The test expects the phone to
        // vibrate.
        notify(SerialServiceUuids.serialCharacteristic, 0xFF);
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void doublePressWithoutGuardiansSendsNoSos() {
        // A value of 2 on the serial characteristic gives the no-guardian broadcast and no SOS
        // broadcast, and leaves sosState at 1.
        notify(SerialServiceUuids.serialCharacteristic, 2);
        assertTrue(broadcast("com.velrolio.core.services.BleService.ACTION_NO_GUARDIAN"));
        assertFalse(broadcast("com.velrolio.android.SOS"));
        assertEquals(1, service.sosState);
    }

    @Test
    public void lostLinkIsBroadcastAndStopsTheService() {
        service.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcast("bleConnection.ConnectionService.action.BLE_DISTANCE_DISCONNECTED"));
        // The service must have stopped itself; the next stopped service is expected to be
        // ConnectionService.
        assertEquals(ConnectionService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void savedButtonThatDropsOutIsFoundLostByTheCheck() throws Exception {
        // A saved MAC marks the device as the user's button. Unlike the battery test, no connected
        // GATT device is added to the manager here.
        PreferenceStore.setBleDeviceMac(context, MAC);
        // Discovery has finished, but the phone holds no GATT link to the button any more.
        service.onDeviceFound(gatt.getDevice());
        // Blocks for up to 5 s while the service's scheduler terminates, so the check it runs can
        // broadcast before the assertion.
        ConnectionService.getScheduler(service).awaitTermination(5, TimeUnit.SECONDS);
        assertTrue(broadcast("bleConnection.ConnectionService.action.BLE_DISTANCE_DISCONNECTED"));
    }

    @Test
    public void callFromAnAlertContactKeepsTheButtonBeepingWhileItRings() {
        // The caller is a call-alert contact, the screen is off and the button is linked.
        context.getSharedPreferences("alert_contacts", Context.MODE_PRIVATE).edit().putInt("number:9800000001", 1).commit();
        PreferenceStore.setCountryCode(context, "91");
        PreferenceStore.setBleDeviceMac(context, MAC);
        shadowOf((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, gatt.getDevice());
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "+919800000001");
        // Ten seconds of looper time let delayed beeps and any stop scheduled in that window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        String last = null;
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            // Keeps only the last *_DEVICE_ALERT action sent. Ending on START means no STOP
            // followed while the phone was ringing.
            if (intent.getAction().endsWith("_DEVICE_ALERT")) {
                last = intent.getAction();
            }
        }
        assertEquals("bleConnection.ConnectionService.action.START_DEVICE_ALERT", last);
    }
}
