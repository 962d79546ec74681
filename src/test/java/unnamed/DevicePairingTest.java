/*
 * Covers the flow from scan to pairing against a fresh local server. Setup signs a number in
 * through the API in order: it requests a code, verifies it, and stores the returned access code,
 * so later device calls are authorised. The scan test feeds LE scan results into the shadow
 * scanner's registered callback, chooses the listed device, and runs main-looper tasks until the
 * pairing screen starts. It then checks the server registration and the stored MAC. The second
 * test renders the pairing screen and lays out its loading circle again at a new size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.velrolio.Start;
import com.velrolio.android.animatedcircleloadingview.AnimatedCircleLoadingView;

import com.velrolio.android.activities.DeviceSearchActivity;
import com.velrolio.android.activities.PairingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.velrolio.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.LocalServer;

/** Finding the button with a scan, choosing it, and registering it with the server. */
@RunWith(AppTestRunner.class)
public class DevicePairingTest {
    private LocalServer server;
    private Application context;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        HttpTestSupport reply = new HttpTestSupport();
        // The code returned by the first call is needed by verifyCode. The access code from
        // verifyCode must be stored before any device call.
        ApiClient3.sendVerificationCode(context, "9800000021", "91", reply);
        String code = reply.json().getString("verificationCode");
        ApiClient3.verifyCode(context, "9800000021", code, "91", reply);
        PreferenceStore.setAccessCode(context, reply.json().getString("accessCode"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns a remote device with the given name set on its shadow, since the scan list decides
     * by name.
     */
    private BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void scannedButtonIsListedAndChoosingItRegistersItAndOpensPairing() throws Exception {
        DeviceSearchActivity activity = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
        // The help page's button opens the scan, which starts at once with Bluetooth on.
        activity.findViewById(R.id.tweaks).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The first registered scan callback is taken, which assumes the search fragment started
        // exactly one scan.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();

        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device("00:11:22:33:44:55", "SAFER 1"), null, -40, 0));
        // Both results have RSSI -40. The second device's name keeps it out of the list, so only
        // one row is expected.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device("00:11:22:33:44:66", "Watch"), null, -40, 0));
        ListView list = activity.findViewById(R.id.device_list);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent pairing = null;
        // Waits at most 500 iterations of 20 ms, that is 10 s, for the pairing activity to start.
        for (int i = 0; i < 500 && pairing == null; i++) {
            // One task at a time: the scan's ring animation reposts itself while scanning.
            shadowOf(Looper.getMainLooper()).runOneTask();
            pairing = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(PairingActivity.class.getName(), pairing.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", ((BluetoothDevice) pairing.getParcelableExtra("bleConnection.ConnectionService.EXTRA_BLE")).getAddress());
        // Choosing the device registered it on the server under the signed-in number and kept its
        // MAC locally.
        assertEquals("00:11:22:33:44:55", server.state().device("9800000021"));
        assertEquals("00:11:22:33:44:55", PreferenceStore.getBleDeviceMac(context));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pairingCircleKeepsOneSetOfRingsWhenLaidOutAgainAtAnotherSize() throws Exception {
        Intent start = new Intent(context, PairingActivity.class).putExtra("bleConnection.ConnectionService.EXTRA_BLE", device("00:11:22:33:44:55", "SAFER 1"));
        PairingActivity pairing = Robolectric.buildActivity(PairingActivity.class, start).setup().get();
        View screen = pairing.getWindow().getDecorView();
        Start.saveScreen(screen, new File("target/screens", "pairing.png"));
        AnimatedCircleLoadingView circle = PairingActivity.getLoadingView(pairing);
        int rings = circle.getChildCount();

        // A 300×300 layout at the same position forces a new size; the ring child count must not
        // grow.
        circle.layout(circle.getLeft(), circle.getTop(), circle.getLeft() + 300, circle.getTop() + 300);
        assertEquals(rings, circle.getChildCount());
    }
}
