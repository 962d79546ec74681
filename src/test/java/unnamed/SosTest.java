/*
 * Covers the SOS flow: cancelling the countdown, sending to the server, falling back to SMS,
 * ending from the map, guardian acceptance pushes, the SOS button broadcast and the guardian's map
 * screen. setUp starts a LocalServer, registers SaferProvider, empties SosTable and FriendsTable,
 * grants permissions and enables GPS. It also saves a last location, which then appears in the
 * sent SOS and in the SMS text. ownerWithGuardian links two numbers on the server through
 * MemberRequests, while insertGuardian writes a guardian straight into FriendsTable. nextScreen
 * and onGoingSosId read back what the code under test started or stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.velrolio.AppTestRunner;
import com.velrolio.android.Alert;
import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SosAlertActivity;
import com.velrolio.android.activities.SosSMSActivity;
import com.velrolio.android.activities.SosSmsGuardian;
import com.velrolio.android.activities.SplashActivity;
import com.velrolio.android.activities.SplashRoutingTest;
import com.velrolio.android.receivers.GcmDataReceiver;
import com.velrolio.core.providers.SaferProvider;
import com.velrolio.sdk.member.MemberProfile;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import com.velrolio.Start;
import java.io.File;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import backend.LocalServer;

/** SOS: the countdown, the send to the server or by SMS, ending it, and the guardian's push. */
@RunWith(AppTestRunner.class)
public class SosTest {
    private LocalServer server;
    private Application app;
    private final HttpTestSupport reply = new HttpTestSupport();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SaferProvider.class, "com.velrolio.android.provider");
        // Both tables are emptied, so ongoing SOS rows and guardians come only from the test that
        // is running.
        app.getContentResolver().delete(SosTable.contentUri, null, null);
        app.getContentResolver().delete(FriendsTable.contentUri, null, null);
        shadowOf(app).grantPermissions(SplashRoutingTest.PERMISSIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location("gps");
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        // This location becomes the SOS source coordinates and appears in the SMS text.
        PreferenceStore.saveLastLocation(app, here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The owner asks the guardian, the guardian accepts, and the owner is signed in again. */
    private void ownerWithGuardian(String owner, String guardian) throws Exception {
        // The owner asks for the guardian, the guardian signs in and accepts by the owner's email,
        // and the owner signs in again, so later calls run as the owner.
        reply.signIn(app, owner, owner + "@example.org");
        ArrayList<MemberProfile> members = new ArrayList<>();
        members.add(new MemberProfile("Guardian", guardian, 91));
        MemberRequests.addMembers(app, members, reply);
        // Each reply is read before the next sign-in switches the signed-in number.
        reply.json();
        reply.signIn(app, guardian, guardian + "@example.org");
        MemberRequests.acceptRequest(app, owner + "@example.org", reply);
        reply.json();
        reply.signIn(app, owner, owner + "@example.org");
    }

    private void insertGuardian(String memberId, String phone) {
        // Writes one guardian straight into FriendsTable without the server: category guardian,
        // every value a string, isPending set to "false".
        ContentValues values = new ContentValues();
        values.put("memberId", memberId);
        values.put("category", "guardian");
        values.put("name", "Asha");
        values.put("localName", "Asha");
        values.put("countryCode", "91");
        values.put("primaryContact", phone);
        values.put("isPending", "false");
        app.getContentResolver().insert(FriendsTable.contentUri, values);
    }

    private String nextScreen() {
        // Each call takes the next recorded start, so two calls in a row can show that exactly one
        // screen was opened.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String onGoingSosId() {
        // onGoing is stored as the text "true"; the method returns the first ongoing row's sosId,
        // or null when there is none.
        Cursor cursor = app.getContentResolver().query(SosTable.contentUri, null, "onGoing=?", new String[]{"true"}, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("sosId")) : null;
        } finally {
            cursor.close();
        }
    }

    /** Counts down from 10; cancelling and confirming goes home and sends nothing. */
    @Test
    public void cancelledCountdownSendsNothing() throws Exception {
        reply.signIn(app, "9811000001", "c1@example.org");
        SosAlertActivity screen = Robolectric.buildActivity(SosAlertActivity.class).setup().get();
        TextView count = (TextView) screen.findViewById(R.id.txtCountDown);
        assertEquals("10", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The count starts at 10 and shows 7 after 3 s of clock, so it drops by one each second.
        assertEquals("7", count.getText().toString());

        screen.findViewById(R.id.lblTapCancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 15 s runs well past the end of the countdown; the count still reading 7 shows the timer
        // stopped when the cancel was confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertTrue(screen.isFinishing());
        assertEquals(SaferActivity.class.getName(), nextScreen());
        // SaferActivity must be the only screen started, and no SOS may be stored or left as the
        // activity id.
        assertNull(nextScreen());
        assertEquals("7", count.getText().toString());
        assertNull(onGoingSosId());
        assertEquals("", PreferenceStore.getActivityId(app));
    }

    /** After the countdown the SOS reaches the server with the location and the guardian. */
    @Test
    public void countdownSendsSosWithLocationAndStoresIt() throws Exception {
        ownerWithGuardian("9811000011", "9811000012");
        final SosAlertActivity screen = Robolectric.buildActivity(SosAlertActivity.class).setup().get();
        // 11 s lets the 10 s countdown finish, and the SOS is sent without any button press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        HttpTestSupport.waitFor(screen::isFinishing);

        String sosId = PreferenceStore.getActivityId(app);
        // The stored activity id and the ongoing row name the same SOS, and the accepted flag is
        // set.
        assertEquals(sosId, onGoingSosId());
        assertTrue(PreferenceStore.isSosAccepted(app));
        JSONObject sos = server.state().sos(sosId);
        assertEquals("active", sos.getString("status"));
        JSONObject at = sos.getJSONObject("src").getJSONObject("coordinates");
        // The source coordinates are the last location saved in setUp.
        assertEquals(12.9716, at.getDouble("lat"), 1e-6);
        assertEquals(77.5946, at.getDouble("lng"), 1e-6);
        assertEquals("9811000012", sos.getJSONArray("guardians").getJSONObject(0).getString("primaryContact"));
        assertEquals(Alert.class.getName(), nextScreen());
        // The send also broadcasts the request to fetch and post the location, which
        // SosLocationTest follows further.
        boolean locationAsked = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            locationAsked |= "com.velrolio.core.services.GET_N_POST_LOCATION".equals(sent.getAction());
        }
        assertTrue(locationAsked);

        // The app is killed during the SOS: the launcher opens its map again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Alert.class.getName(), nextScreen());
    }

    /** The server refuses the SOS (nobody signed in): the SMS screen texts the guardian. */
    @Test
    public void refusedSosGoesBySmsToTheGuardian() throws Exception {
        // The guardian exists only on the phone and no one is signed in, so the server refuses. A
        // ready SIM state lets the SMS screen send.
        insertGuardian("m1", "9811000022");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        final SosAlertActivity screen = Robolectric.buildActivity(SosAlertActivity.class).setup().get();
        screen.findViewById(R.id.btnCancel).performClick();
        HttpTestSupport.waitFor(screen::isFinishing);
        assertEquals(SosSMSActivity.class.getName(), nextScreen());
        // A refused SOS leaves no ongoing row and opens the SMS screen instead.
        assertNull(onGoingSosId());

        // Setting up the SMS screen sends the text to the stored guardian number, including the
        // saved latitude.
        Robolectric.buildActivity(SosSMSActivity.class).setup();
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9811000022", sms.getDestinationAddress());
        assertTrue(sms.getText().contains("12.9716"));
    }

    /** Ending the alert from the map closes it on the server and on the phone. */
    @Test
    public void endingTheAlertClosesItOnServerAndPhone() throws Exception {
        ownerWithGuardian("9811000031", "9811000032");
        final SosAlertActivity screen = Robolectric.buildActivity(SosAlertActivity.class).setup().get();
        screen.findViewById(R.id.btnCancel).performClick();
        HttpTestSupport.waitFor(screen::isFinishing);
        final String sosId = PreferenceStore.getActivityId(app);
        assertEquals(Alert.class.getName(), nextScreen());

        Alert alert = Robolectric.buildActivity(Alert.class).setup().get();
        // Exit, then the dialog's positive button; the ongoing row disappearing marks the end.
        alert.findViewById(R.id.exitBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HttpTestSupport.waitFor(() -> onGoingSosId() == null);

        assertEquals("closed", server.state().sos(sosId).getString("status"));
        assertEquals("", PreferenceStore.getActivityId(app));
        assertFalse(PreferenceStore.isSosAccepted(app));
        // After ending, the SOS is closed on the server, the id and the accepted flag are cleared,
        // the home screen opens and a STOP_LOCATION broadcast is sent.
        assertEquals(SaferActivity.class.getName(), nextScreen());
        boolean stopped = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            stopped |= "com.velrolio.core.services.STOP_LOCATION".equals(sent.getAction());
        }
        assertTrue(stopped);
    }

    /** A guardian's acceptance arrives by push: the SOS row marks them and a notification opens the map. */
    @Test
    public void acceptancePushMarksTheGuardianAndNotifies() throws Exception {
        // The profile is marked complete first, as the push handling expects of a signed-up user.
        PreferenceStore.setProfileCompleted(app, "true");
        ContentValues row = new ContentValues();
        row.put("sosId", "s9");
        // The guardian starts pending with an empty user id, so only the push can change the
        // status to accepted.
        row.put("guardiansJSONArray", "[{\"primaryContact\":\"9811000042\",\"user_id\":\"\",\"status\":\"pending\",\"isFeedbackDone\":false}]");
        row.put("onGoing", "true");
        row.put("internet", "true");
        app.getContentResolver().insert(SosTable.contentUri, row);

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("id", "125");
        push.putExtra("sosId", "s9");
        push.putExtra("actorNo", "9811000042");
        push.putExtra("actorName", "asha rao");
        push.putExtra("message", "accepted");
        // The push is delivered as the start command of GcmDataReceiver, built with the push
        // intent; its "id" extra becomes the notification id.
        Robolectric.buildService(GcmDataReceiver.class, push).create().startCommand(0, 1);

        Cursor cursor = app.getContentResolver().query(SosTable.contentUri, null, "sosId=?", new String[]{"s9"}, null);
        cursor.moveToFirst();
        // The pushed phone number matches the stored guardian, whose status in the stored JSON
        // becomes accepted.
        assertTrue(cursor.getString(cursor.getColumnIndex("guardiansJSONArray")).contains("\"status\":\"accepted\""));
        cursor.close();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(125);
        // The lowercase actor name appears in the notification capitalized word by word, and
        // tapping the notification opens the Alert map.
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("Asha Rao"));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Alert.class.getName(), opens.getComponent().getClassName());
    }

    /** The server's SOS names the guardian by the id the synced guardian list holds, so the push names them. */
    @Test
    public void acceptancePushNamesTheSyncedGuardian() throws Exception {
        PreferenceStore.setProfileCompleted(app, "true");
        ownerWithGuardian("9811000081", "9811000082");
        // The sync adapter is run by hand with null arguments, and the test waits until the synced
        // guardian list holds exactly one entry.
        new SaferSyncAdapter(app, false).onPerformSync(null, null, null, null, null);
        HttpTestSupport.waitFor(() -> FriendDbHelper.create(app).getGuardians().size() == 1);
        SosAlertActivity screen = Robolectric.buildActivity(SosAlertActivity.class).setup().get();
        screen.findViewById(R.id.btnCancel).performClick();
        HttpTestSupport.waitFor(screen::isFinishing);

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("id", "125");
        push.putExtra("sosId", PreferenceStore.getActivityId(app));
        // No actorName extra this time, so the name in the notification can only come from the
        // synced guardian list.
        push.putExtra("actorNo", "9811000082");
        Robolectric.buildService(GcmDataReceiver.class, push).create().startCommand(0, 1);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(125);
        // The guardian's name is the server's placeholder form, "User <phone>".
        assertEquals("User 9811000082 accepted your SOS", shadowOf(notification).getContentText().toString());
    }

    /** A press on the button while no task of the app runs opens the SOS countdown. */
    @Test
    public void buttonSosWithNoRunningTaskOpensTheCountdown() {
        // Idling delivers the broadcast; with no task of the app running, the receiver starts the
        // countdown screen.
        app.sendBroadcast(new Intent("com.velrolio.android.SOS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SosAlertActivity.class.getName(), nextScreen());
    }

    /** The guardian's screen for an SOS that came by SMS shows the person and where they are. */
    @Test
    public void guardianScreenShowsThePersonOnTheMap() throws Exception {
        // The guardian's memberId equals the SOS row's creatorId below, which is how the screen
        // finds the name for its title.
        insertGuardian("m7", "9811000072");
        ContentValues row = new ContentValues();
        row.put("sosId", "temp7");
        row.put("creatorId", "m7");
        // A guardian list of "NA", internet "false" and stored source coordinates describe an SOS
        // that arrived by SMS.
        row.put("guardiansJSONArray", "NA");
        row.put("srcLat", 12.9716);
        row.put("srcLng", 77.5946);
        row.put("onGoing", "true");
        row.put("internet", "false");
        app.getContentResolver().insert(SosTable.contentUri, row);

        SosSmsGuardian screen = Robolectric.buildActivity(SosSmsGuardian.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha's Location", ((TextView) screen.findViewById(R.id.txtSosGuardian)).getText().toString());
        // The single marker sits at the stored source coordinates.
        Marker person = sosMap(screen).getMarkers().get(0);
        assertEquals(12.9716, person.getPosition().latitude, 1e-6);
        assertEquals(77.5946, person.getPosition().longitude, 1e-6);
    }

    /** The map that the guardian's screen handed its markers to. */
    private static GoogleMap sosMap(SosSmsGuardian screen) {
        // A one-element array lets the lambda hand the map out. Idling delivers the getMapAsync
        // callback, and the result stays null if the callback never ran.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.sosMap))
                .getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The guardian's screen for an SOS sent online has no person to show, and still opens its map. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guardianScreenForAnOnlineSosOpensWithoutAPerson() throws Exception {
        // An online SOS with an empty guardian list, no source coordinates and no matching friend
        // row, so the screen has no person to mark.
        ContentValues row = new ContentValues();
        row.put("sosId", "s8");
        row.put("creatorId", "m8");
        row.put("guardiansJSONArray", "[]");
        row.put("onGoing", "true");
        row.put("internet", "true");
        app.getContentResolver().insert(SosTable.contentUri, row);

        SosSmsGuardian screen = Robolectric.buildActivity(SosSmsGuardian.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The map still opens, with no markers, and the screen is saved as a PNG, which needs
        // native graphics.
        assertTrue(sosMap(screen).getMarkers().isEmpty());
        Start.saveScreen(screen.getWindow().getDecorView(), new File("target/screens", "sos-guardian-online.png"));
    }
}
