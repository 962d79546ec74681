/*
 * Follows an SOS from the alert screen through LocationService posting GPS fixes to the server,
 * and checks that the posting stops once the alert is ended. setUp registers SaferProvider,
 * empties SosTable, grants permissions, enables GPS and saves a starting fix in PreferenceStore.
 * moveTo feeds a fix and advances the main looper's clock. syncedRows counts the
 * SosPostLocationTable rows marked synced for one SOS id, which is what the test waits on before
 * it reads the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;

import com.velrolio.AppTestRunner;
import com.velrolio.android.Alert;
import com.velrolio.android.activities.SosAlertActivity;
import com.velrolio.android.activities.SplashRoutingTest;
import com.velrolio.core.providers.SaferProvider;
import com.velrolio.core.services.LocationService;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalServer;

/** SOS: LocationService posts the location while the alert runs and stops when it ends. */
@RunWith(AppTestRunner.class)
public class SosLocationTest {
    private LocalServer server;
    private Application app;
    private final HttpTestSupport reply = new HttpTestSupport();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SaferProvider.class, "com.velrolio.android.provider");
        // Starts each test with no SOS rows in the table.
        app.getContentResolver().delete(SosTable.contentUri, null, null);
        shadowOf(app).grantPermissions(SplashRoutingTest.PERMISSIONS);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The starting fix sits at a latitude the later moves leave, so each move is a real change
        // of position.
        PreferenceStore.saveLastLocation(app, fix(12.9716, 77.5946));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each fix is stamped with both the current wall time and the elapsed-realtime clock.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** A GPS fix, then 11 s of the app's clock (the poll runs every 2 s; fixes are asked for every 10 s). */
    private void moveTo(double lat, double lng) {
        // The fix is queued first, so that advancing the clock runs the service's scheduled work
        // with this fix as the latest.
        shadowOf(locationManager()).simulateLocation(fix(lat, lng));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    private int syncedRows(String sosId) {
        // isSync is matched as the text "true"; the cursor is closed in finally even when getCount
        // throws.
        Cursor cursor = app.getContentResolver().query(SosPostLocationTable.contentUri, null,
                "sosId=? AND isSync=?", new String[]{sosId, "true"}, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * With the alert on, each fix that moved is stored and posted to the SOS and its row marked
     * synced; ending the alert takes LocationService out of the foreground and stops the posting.
     */
    @Test
    public void locationsDuringTheAlertReachTheServerUntilItEnds() throws Exception {
        reply.signIn(app, "9811000051", "l1@example.org");
        // The service is created before the SOS starts, so it already exists when the alert screen
        // makes it a foreground service.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        SosAlertActivity screen = Robolectric.buildActivity(SosAlertActivity.class).setup().get();
        // Pressing btnCancel sends the SOS without waiting out the countdown. Once the screen
        // finishes, the stored activity id is the SOS id.
        screen.findViewById(R.id.btnCancel).performClick();
        HttpTestSupport.waitFor(screen::isFinishing);
        final String sosId = PreferenceStore.getActivityId(app);
        Alert alert = Robolectric.buildActivity(Alert.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The alert puts the service in the foreground under this notification id.
        assertEquals(88888888, shadowOf(service).getLastForegroundNotificationId());

        moveTo(12.9800, 77.5946);
        // Each move is awaited until one more synced row exists: one after the first move, two
        // after the second.
        HttpTestSupport.waitFor(() -> syncedRows(sosId) == 1);
        moveTo(12.9900, 77.5946);
        HttpTestSupport.waitFor(() -> syncedRows(sosId) == 2);
        JSONArray points = server.state().sos(sosId).getJSONArray("locations");
        assertEquals(2, points.length());
        // 12.9800 is compared as "12.98", so the server text has no trailing zeros; the points
        // keep the order in which the fixes were sent.
        assertEquals("12.98", points.getJSONObject(0).getJSONObject("coordinates").getString("lat"));
        assertEquals("12.99", points.getJSONObject(1).getJSONObject("coordinates").getString("lat"));
        assertEquals("77.5946", points.getJSONObject(1).getJSONObject("coordinates").getString("lng"));

        alert.findViewById(R.id.exitBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity id reset to an empty string marks the end of the alert on the phone.
        HttpTestSupport.waitFor(() -> "".equals(PreferenceStore.getActivityId(app)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(service.isForeground);
        // Ending the alert also leaves the service out of the foreground with no posting handler.
        assertNull(LocationService.getHandler(service));

        // A further move plus 10 s more of clock gives any remaining scheduled post time to run;
        // the server must still hold exactly two points.
        moveTo(13.0100, 77.5946);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, server.state().sos(sosId).getJSONArray("locations").length());
    }
}
