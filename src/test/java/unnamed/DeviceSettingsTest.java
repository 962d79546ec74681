/*
 * Covers what happens after a paired button's link drops, and the device settings screen. Setup
 * starts a local server, grants permissions, and marks a ConnectionService as connected so the
 * button becomes the stored last device. One test disconnects the link and watches the started
 * services: ReconnectService first, then ScanService from its loop. The other tests open the
 * settings fragment, wait for its loader to fill in the MAC, and tap rows with synthetic touches
 * to rename or forget the button, checking preferences, the server and the next activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SaferDeviceInfoActivity;
import com.velrolio.android.activities.SplashRoutingTest;
import com.velrolio.bleconnection.services.ConnectionService;
import com.velrolio.bleconnection.services.ReconnectService;
import com.velrolio.bleconnection.services.ScanService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.velrolio.AppTestRunner;
import com.velrolio.Start;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalServer;

/** A lost link starting the reconnect, and renaming and forgetting the button in its settings. */
@RunWith(AppTestRunner.class)
public class DeviceSettingsTest {
    private static final String MAC = "00:11:22:33:44:55";
    private static final String PHONE = "9800000031";
    private LocalServer server;
    private Application context;
    private ConnectionService service;
    private BluetoothGatt gatt;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        // Both permission sets are granted so the activities and services do not stop at a
        // permission check.
        shadowOf(context).grantPermissions(SplashRoutingTest.PERMISSIONS);
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The paired button connects: ConnectionService stores it as the last device.
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        Intent start = new Intent(context, ConnectionService.class).putExtra("bleConnection.ConnectionService.EXTRA_BLE", device);
        service = Robolectric.buildService(ConnectionService.class, start).create().startCommand(0, 1).get();
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {});
        service.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches every service started so far for one with the given class. Intents without a
     * component are skipped.
     */
    private static boolean started(Application context, Class<?> serviceClass) {
        for (Intent intent : shadowOf(context).getAllStartedServices()) {
            if (intent.getComponent() != null && serviceClass.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void lostLinkStartsTheReconnectServiceWhichScansForTheButton() throws Exception {
        // Clearing first means only services started by the disconnect below are counted.
        shadowOf(context).clearStartedServices();
        service.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // The manifest's SOSFinalReceiver takes BLE_DISTANCE_DISCONNECTED and starts the reconnect.
        assertTrue(started(context, ReconnectService.class));
        assertFalse(started(context, ScanService.class));

        // Android creates the started ReconnectService; its loop scans 1 s later while the button is away.
        ServiceController<ReconnectService> reconnect = Robolectric.buildService(ReconnectService.class).create();
        try {
            // Polls for at most 200 × 20 ms, that is 4 s, for the background loop to start
            // ScanService.
            for (int i = 0; i < 200 && !started(context, ScanService.class); i++) {
                Thread.sleep(20);
            }
            assertTrue(started(context, ScanService.class));
        } finally {
            // Destroyed even when the assertion fails, so the reconnect loop cannot run on into
            // later tests.
            reconnect.destroy();
        }
    }

    private DeviceSettingsFragment openSettings() throws Exception {
        Intent intent = new Intent(context, SaferDeviceInfoActivity.class).putExtra("fragment", 0);
        SaferDeviceInfoActivity activity = Robolectric.buildActivity(SaferDeviceInfoActivity.class, intent).setup().get();
        final DeviceSettingsFragment fragment = (DeviceSettingsFragment) activity.getSupportFragmentManager().findFragmentById(2131755264);
        // The device loader's cursor gives the screen the button's MAC and name.
        HttpTestSupport.waitFor(() -> fragment.macAddress != null);
        return fragment;
    }

    /**
     * Sends a down and then an up event at (10, 10), 20 ms apart. It then advances the main looper
     * by one second so that clicks posted with a delay after the touch run.
     */
    private static void tap(View ripple) {
        long now = SystemClock.uptimeMillis();
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * Depth-first search for the first EditText in the tree; returns null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsAreLabelledByWhatTheyOpen() throws Exception {
        View screen = openSettings().getActivity().getWindow().getDecorView();
        Start.saveScreen(screen, new File("target/screens", "device-settings.png"));
        // liveRemoteMode opens "Pair a new device" (the current button is forgotten first);
        // forgetThisDeviceLayout opens the rename dialog.
        assertEquals("Pair a new device", ((TextView) ((ViewGroup) screen.findViewById(R.id.liveRemoteMode)).getChildAt(0)).getText().toString());
        assertEquals("Rename your SAFER", ((TextView) ((ViewGroup) screen.findViewById(R.id.forgetThisDeviceLayout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void renamingSavesTheNewNameOnlyOnceItDiffers() throws Exception {
        DeviceSettingsFragment fragment = openSettings();
        // The fragment starts with the stored default name, which the dialog's field shows too.
        assertEquals("SAFER", fragment.deviceName);
        tap(fragment.getView().findViewById(R.id.forgetThisDeviceLayout));

        EditText name = editText(fragment.renameDialog.getWindow().getDecorView());
        assertEquals("SAFER", name.getText().toString());
        View save = fragment.renameDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Save stays disabled while the text equals the current name, and also for text of spaces
        // only. It becomes enabled only for a different, non-blank name.
        assertFalse(save.isEnabled());
        name.setText("   ");
        assertFalse(save.isEnabled());
        name.setText("Keys");
        assertTrue(save.isEnabled());

        // Clicking save closes the dialog and stores the new name.
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.renameDialog.isShowing());
        assertEquals("Keys", NotificationHelper.getDeviceName(context));
    }

    @Test
    public void forgettingTheButtonDropsItOnTheServerAndOnThePhone() throws Exception {
        // Signed in and paired as the scan screen leaves it: registered on the server, MAC kept.
        HttpTestSupport reply = new HttpTestSupport();
        ApiClient3.sendVerificationCode(context, PHONE, "91", reply);
        String code = reply.json().getString("verificationCode");
        ApiClient3.verifyCode(context, PHONE, code, "91", reply);
        PreferenceStore.setAccessCode(context, reply.json().getString("accessCode"));
        // The registration reply is read before the server state is checked, so the MAC is already
        // stored there.
        DeviceApi.registerDevice(context, MAC, reply);
        reply.json();
        PreferenceStore.setBleDeviceMac(context, MAC);
        assertEquals(MAC, server.state().device(PHONE));

        DeviceSettingsFragment fragment = openSettings();
        tap(fragment.getView().findViewById(R.id.liveRemoteMode));
        // "Pair a new device" asks to drop the current one first; yes asks the server to forget it.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the last device is cleared, which happens only after the server call
        // answers.
        HttpTestSupport.waitFor(() -> !NotificationHelper.hasLastDevice(context));

        assertNull(server.state().device(PHONE));
        // Forgetting leaves an empty MAC in preferences, and the server no longer holds a device
        // for the number.
        assertEquals("", PreferenceStore.getBleDeviceMac(context));
        // Idling delivers the removal broadcast whose handling finishes the activity and opens the
        // main screen.
        shadowOf(Looper.getMainLooper()).idle();
        // BLE_REMOVED with no device left takes the user back to the main screen.
        assertTrue(fragment.getActivity().isFinishing());
        assertEquals(SaferActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
