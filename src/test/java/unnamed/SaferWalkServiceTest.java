/*
 * Runs the walk side of LocationService against a LocalServer that is started fresh for each test
 * and stopped after it. setUp signs a number in through ApiClient3's verification flow and starts
 * a walk with two receivers through SaferWalkApi. It then stores the walk id in PreferenceStore
 * and only after that builds the service, so every test begins with an active walk whose id the
 * service can read. Tests call the service directly through updateRunnable, onTaskRemoved or a
 * SaferWalkCloseTask. They then poll with waitFor until the server state, the SaferProvider tables
 * or the recorded broadcasts show the result, instead of assuming the work is done when the call
 * returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.AppTestRunner;
import com.velrolio.core.HackActivity;
import com.velrolio.core.providers.SaferProvider;
import com.velrolio.core.services.LocationService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.LocalServer;

/** The walk's service side (LocationService and its tasks) against the local server stand-in. */
@RunWith(AppTestRunner.class)
public class SaferWalkServiceTest {
    private LocalServer server;
    private Application context;
    /**
     * One HttpTestSupport takes every API reply in setUp, and json() is read right after each
     * call, before the next call is made.
     */
    private final HttpTestSupport reply = new HttpTestSupport();
    private LocationService service;
    /**
     * Key for server.state().walk(...) in every test, and the id the close tests expect to see
     * cleared or broadcast.
     */
    private String walkId;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        // Registers SaferProvider with the resolver under this authority, so the content resolver
        // calls in these tests have a provider behind them.
        Robolectric.setupContentProvider(SaferProvider.class, "com.velrolio.android.provider");
        ApiClient3.sendVerificationCode(context, "9810000001", "91", reply);
        // The verification reply carries the code itself, so the test reads it back and verifies
        // with it instead of waiting for an SMS.
        String code = reply.json().getString("verificationCode");
        ApiClient3.verifyCode(context, "9810000001", code, "91", reply);
        // The access code is stored before the walk is started, so the walk request goes out from
        // a signed-in number.
        PreferenceStore.setAccessCode(context, reply.json().getString("accessCode"));
        // Two receivers here are why locationFixIsStoredAndPostedAsWalkPoint expects two actors on
        // the server and the actors test expects a JSON array of length 2.
        JSONArray receivers = new JSONArray()
                .put(new JSONObject().put("primaryContact", "9810000002").put("countryCode", 91).put("name", "Asha"))
                .put(new JSONObject().put("primaryContact", "9810000003").put("countryCode", 91).put("name", "Ravi"));
        // Source 12.97 and destination 12.98 are the latitudes closingTheWalkBroadcastsItsSummary
        // later reads back as SRC_LAT and DST_LAT.
        SaferWalkApi.startSaferWalk(context, new LatLng(12.97, 77.59), new LatLng(12.98, 77.60), receivers, "Home", "Office", reply);
        walkId = reply.json().getJSONObject("data").getString("saferWalkId");
        PreferenceStore.setSaferWalkId(context, walkId);
        // Built only with create(), after the walk id is saved, so the service starts with the id
        // already in PreferenceStore and receives no start command.
        service = Robolectric.buildService(LocationService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each round, which is about
     * 10 s at most. If the condition never holds, the loop simply ends and the assertions that
     * follow report the failure.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void removingTheAppsTaskOpensHackActivity() {
        // An empty Intent is enough, since the test only checks which activity the service starts
        // in response.
        service.onTaskRemoved(new Intent());
        Intent started = shadowOf(context).getNextStartedActivity();
        // The started intent is resolved through the package manager, so the check holds whether
        // the activity is named by component or by action.
        assertEquals(HackActivity.class.getName(), context.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void locationFixIsStoredAndPostedAsWalkPoint() throws Exception {
        // Precondition: the walk starts with one actor per receiver sent in setUp.
        assertEquals(2, server.state().walk(walkId).getJSONArray("actors").length());
        Location fix = new Location("gps");
        fix.setLatitude(12.975);
        fix.setLongitude(77.595);
        // The fix is set through the static setter, so running updateRunnable by hand needs no
        // location provider or scheduled tick.
        LocationService.setLastLocation(service, fix);

        service.updateRunnable.run();

        // One run of the runnable should post exactly one point; the point's latitude is compared
        // as the string "12.975" the server stored.
        waitFor(() -> server.state().walk(walkId).getJSONArray("locations").length() > 0);
        JSONArray points = server.state().walk(walkId).getJSONArray("locations");
        assertEquals(1, points.length());
        assertEquals("12.975", points.getJSONObject(0).getJSONObject("coordinates").getString("lat"));
        // LocationUpdateCallback marks the stored row synced once the server has it.
        waitFor(() -> {
            // isSync is stored as the text "true", so the selection argument is that string, not a
            // boolean.
            android.database.Cursor c = context.getContentResolver().query(SaferwalkLocationTable.contentUri, null, "isSync=?", new String[]{"true"}, null);
            return c.getCount() > 0;
        });
        // Exactly one row for this walk shows that the fix was stored once and then only marked
        // synced, not inserted a second time.
        android.database.Cursor rows = context.getContentResolver().query(SaferwalkLocationTable.contentUri, null, "saferwalk_id=?", new String[]{walkId}, null);
        assertEquals(1, rows.getCount());
    }

    @Test
    public void walkPointReplyStoresTheActorsBesideAnEarlierWalksRow() throws Exception {
        // A row for another walk id, with an empty actor list, is inserted first, so the test can
        // check that the reply adds a separate row for the current walk beside it.
        android.content.ContentValues earlier = new android.content.ContentValues();
        earlier.put("saferwalk_id", "w-earlier");
        earlier.put("actorJson", "[]");
        context.getContentResolver().insert(SaferwalkActorsTable.contentUri, earlier);
        Location fix = new Location("gps");
        fix.setLatitude(12.975);
        fix.setLongitude(77.595);
        LocationService.setLastLocation(service, fix);

        service.updateRunnable.run();

        waitFor(() -> context.getContentResolver().query(SaferwalkActorsTable.contentUri, null, "saferwalk_id=?", new String[]{walkId}, null).getCount() > 0);
        android.database.Cursor rows = context.getContentResolver().query(SaferwalkActorsTable.contentUri, null, "saferwalk_id=?", new String[]{walkId}, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // Length 2 matches the two receivers, so the stored actorJson is the server's actor list
        // for this walk.
        assertEquals(2, new JSONArray(rows.getString(rows.getColumnIndex("actorJson"))).length());
    }

    @Test
    public void closingTheWalkBroadcastsItsSummary() throws Exception {
        // The close task is run on the test thread; the broadcast and the server update are
        // awaited below.
        new SaferWalkCloseTask(service).run();

        // Waits until the first broadcast carries listSummary, because the assertions below read
        // index 0 and expect the filled-in summary.
        waitFor(() -> !shadowOf(context).getBroadcastIntents().isEmpty()
                && shadowOf(context).getBroadcastIntents().get(0).hasExtra("listSummary"));
        Intent summary = shadowOf(context).getBroadcastIntents().get(0);
        assertEquals("com.leaf.safer.SaferWalk.SW_CLOSE_SUMMAERY", summary.getAction());
        assertEquals(walkId, summary.getStringExtra("SW_ID"));
        assertEquals("12.97", summary.getStringExtra("SRC_LAT"));
        assertEquals("12.98", summary.getStringExtra("DST_LAT"));
        // Closing marks the walk closed on the server and resets the stored walk id to an empty
        // string.
        assertEquals("closed", server.state().walk(walkId).getString("status"));
        assertEquals("", PreferenceStore.getSaferWalkId(context));
    }

    @Test
    public void closingAnUnknownWalkBroadcastsTheSummaryActionWithoutData() throws Exception {
        // An id the server does not know replaces the real one, so the close goes to no existing
        // walk.
        PreferenceStore.setSaferWalkId(context, "no-such-walk");

        new SaferWalkCloseTask(service).run();

        waitFor(() -> !shadowOf(context).getBroadcastIntents().isEmpty());
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        assertEquals("com.leaf.safer.SaferWalk.SW_CLOSE_SUMMAERY", sent.get(0).getAction());
        // The action is still broadcast but without listSummary, while the real walk stays active
        // and the stored id is not cleared to null.
        assertFalse(sent.get(0).hasExtra("listSummary"));
        assertEquals("active", server.state().walk(walkId).getString("status"));
        assertNotNull(PreferenceStore.getSaferWalkId(context));
    }
}
