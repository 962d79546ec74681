/*
 * Exercises the Safer Walk screens under Robolectric against a LocalServer started per test.
 * openWithFix broadcasts a location fix and waits for the screen to hold it, searchFromFix types a
 * query and waits for one suggestion, and chooseFirstPlace confirms it and waits for the route
 * distance; tests build on these in that order. Beyond the plan views, one test runs a whole walk
 * with two guardians, checking server state, the geofence arrival notice and the summary screen;
 * others cover cancelling a search, guardian initials and the guardian picker's row order. The
 * local waitFor advances the looper's clock, unlike HttpTestSupport.waitFor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingApiStandIn;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.velrolio.AppTestRunner;
import com.velrolio.android.activities.SaferWalkActorList;
import com.velrolio.android.activities.SaferWalkContactListActivity;
import com.velrolio.android.activities.SplashRoutingTest;
import com.velrolio.android.saferwalk.SaferWalkActivity;
import com.velrolio.android.saferwalk.SaferWalkSummary;
import com.velrolio.core.providers.SaferProvider;
import com.velrolio.core.services.GeofenceService;
import com.velrolio.core.services.LocationService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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

import backend.LocalServer;

/** The Safer Walk screens: planning a walk to a searched place, starting it with guardians, ending it. */
@RunWith(AppTestRunner.class)
public class SaferWalkScreenTest {
    /**
     * The fix every walk starts from: the route's first point and the summary's START marker.
     */
    private static final LatLng HERE = new LatLng(12.9716, 77.5946);
    /** The stand-in's "City Hospital, 12 Park Avenue, Central". */
    private static final LatLng HOSPITAL = new LatLng(12.9750, 77.6000);

    private LocalServer server;
    private Application app;
    /**
     * Holds one reply at a time; used here only to sign in before a walk.
     */
    private final HttpTestSupport reply = new HttpTestSupport();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Registered before any screen opens, so every table insert and query in these tests goes
        // through SaferProvider.
        Robolectric.setupContentProvider(SaferProvider.class, "com.velrolio.android.provider");
        shadowOf(app).grantPermissions(SplashRoutingTest.PERMISSIONS);
        // GPS is reported as enabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper and its clock until the condition holds, for up to 10 s. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // idleFor moves the looper's clock forward 50 ms per round, so delayed posts such as a
            // debounced search or an animation also run; 500 rounds are 10 s of sleeping and 25 s
            // of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("condition not reached within 10 s", condition.getAsBoolean());
    }

    /** Opens the walk screen and feeds it a fix. */
    private SaferWalkActivity openWithFix() throws Exception {
        SaferWalkActivity walk = Robolectric.buildActivity(SaferWalkActivity.class).setup().get();
        Location fix = new Location("gps");
        fix.setLatitude(HERE.latitude);
        fix.setLongitude(HERE.longitude);
        // The fix is sent the way the app's location broadcast carries it: the action with the
        // location in the EXTRA_LOCATION extra.
        app.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION")
                .putExtra("com.velrolio.core.services.EXTRA_LOCATION", fix));
        // Returns only once the screen has taken the fix, so searches and routes have a starting
        // point.
        waitFor(() -> SaferWalkActivity.getCurrentLocation(walk) != null);
        return walk;
    }

    /** Opens the walk screen with a fix and types a query; returns once the suggestions show. */
    private SaferWalkActivity searchFromFix(String query) throws Exception {
        SaferWalkActivity walk = openWithFix();
        ((TextView) walk.findViewById(R.id.walk_search_field)).setText(query);
        ListView list = (ListView) walk.findViewById(R.id.walk_places_list);
        // Exactly one suggestion must arrive for the query.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return walk;
    }

    /** Picks the first suggestion and confirms it; returns once the route's distance shows. */
    private void chooseFirstPlace(SaferWalkActivity walk) throws Exception {
        ListView list = (ListView) walk.findViewById(R.id.walk_places_list);
        // The list has no child views until populateItems creates them, so getChildAt(0) would be
        // null.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView distance = (TextView) walk.findViewById(R.id.walk_distance);
        // The distance text is set only once the route reply is handled, so a non-empty text means
        // the route is in.
        waitFor(() -> distance.getText().length() > 0);
    }

    @Test
    public void searchedPlaceBecomesDestinationWithRouteDistanceAndEta() throws Exception {
        SaferWalkActivity walk = searchFromFix("City Hospital");
        assertEquals(View.VISIBLE, walk.findViewById(R.id.walk_search_results).getVisibility());

        chooseFirstPlace(walk);

        // Once a place is chosen, the suggestions and the empty panel hide and the planning panel
        // shows.
        assertEquals(View.GONE, walk.findViewById(R.id.walk_search_results).getVisibility());
        assertEquals(View.GONE, walk.findViewById(R.id.walk_empty_panel).getVisibility());
        assertEquals(View.VISIBLE, walk.findViewById(R.id.walk_planning_panel).getVisibility());
        assertEquals("City Hospital, 12 Park Avenue, Central",
                ((TextView) walk.findViewById(R.id.walk_destination_input)).getText().toString());
        // The stand-in's directions for the ~0.7 km from the fix to the hospital.
        assertEquals("697 m", ((TextView) walk.findViewById(R.id.walk_distance)).getText().toString());
        assertEquals("8 mins", ((TextView) walk.findViewById(R.id.walk_eta)).getText().toString());
        // The route line runs from the fix to the destination, which has its marker.
        List<Polyline> lines = SaferWalkActivity.getMap(walk).getPolylines();
        // Exactly one route line is drawn.
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        // Coordinates are compared to within 1e-5 degrees, since the route's points need not equal
        // the constants exactly.
        assertEquals(HERE.latitude, points.get(0).latitude, 1e-5);
        assertEquals(HOSPITAL.longitude, points.get(points.size() - 1).longitude, 1e-5);
        Marker pin = (Marker) SaferWalkActivity.getWaypointMarkers(walk).get(0);
        // The marker's position must equal HOSPITAL exactly.
        assertEquals(HOSPITAL, pin.getPosition());
    }

    @Test
    public void walkWithTwoGuardiansIsHeldByTheServerAndEndsInTheSummary() throws Exception {
        // Verifies the number with the server's code, stores the access code in PreferenceStore
        // and sets a profile before the walk is planned.
        reply.signIn(app, "9810000101", "walker@example.org");
        // The two contacts the guardian picker is expected to list; startWithBothGuardians waits
        // for exactly two rows.
        addContact("1", "Asha Rao", "9810000102");
        addContact("2", "Ravi Kumar", "9810000103");
        SaferWalkActivity walk = searchFromFix("City Hospital");
        chooseFirstPlace(walk);

        // Choose guardians: the picker is opened for a result with the planned walk.
        walk.findViewById(R.id.walk_start_button).performClick();
        // The captured intent is passed on to the picker and later to receiveResult, tying the
        // result to this request.
        Intent pick = shadowOf(walk).getNextStartedActivityForResult().intent;
        startWithBothGuardians(pick);

        // The picker leaves the new walk's id in PreferenceStore; the server's state is looked up
        // by it.
        String walkId = PreferenceStore.getSaferWalkId(app);
        JSONObject held = server.state().walk(walkId);
        assertEquals("active", held.getString("status"));
        JSONArray actors = held.getJSONArray("actors");
        assertEquals(2, actors.length());
        // Compared as a set, since the order of the actors is not checked.
        java.util.Set<String> guardians = new java.util.HashSet<>();
        for (int i = 0; i < actors.length(); i++) {
            guardians.add(actors.getJSONObject(i).getString("primaryContact"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("9810000102", "9810000103")), guardians);
        assertEquals("City Hospital, 12 Park Avenue, Central", held.getJSONObject("dst").getString("dstAddr"));

        // Back on the walk screen, the walk is followed and its destination fenced; ending it asks the server to close it.
        shadowOf(walk).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, walk.findViewById(R.id.walk_walking_panel).getVisibility());
        arrivalAsksIfHomeSafe(walkId);
        // Kept before ending the walk so the fences can be checked once it is closed.
        GeofencingApiStandIn fences = (GeofencingApiStandIn) LocationServices.GeofencingApi;
        walk.findViewById(R.id.walk_end_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(walk::isFinishing);
        assertEquals("closed", server.state().walk(walkId).getString("status"));
        // Closing clears the stored walk id and removes the destination's fence.
        assertEquals("", PreferenceStore.getSaferWalkId(app));
        assertTrue(fences.getGeofences().isEmpty());

        Intent shown = shadowOf(walk).getNextStartedActivity();
        assertEquals(SaferWalkSummary.class.getName(), shown.getComponent().getClassName());
        // Built from the started intent, so the summary gets whatever extras the walk screen
        // passed.
        SaferWalkSummary summary = Robolectric.buildActivity(SaferWalkSummary.class, shown).setup().get();
        Dialog card = SaferWalkSummary.getDialog(summary);
        assertTrue(card.isShowing());
        // The start address is the fix's reverse-geocoded address the walk screen passed on.
        assertFalse(held.getJSONObject("src").getString("srcAddr").isEmpty());
        assertEquals(held.getJSONObject("src").getString("srcAddr"),
                ((TextView) card.findViewById(R.id.summary_source_address)).getText().toString());
        assertEquals("City Hospital, 12 Park Avenue, Central",
                ((TextView) card.findViewById(R.id.summary_distance)).getText().toString());
        // Both sides go through formatDate, so the check holds whatever the default time zone is.
        assertEquals(SaferUtils.formatDate(held.getString("created")),
                ((TextView) card.findViewById(R.id.summary_start_time)).getText().toString());
        assertEquals(SaferUtils.formatDate(server.state().walk(walkId).getString("ended")),
                ((TextView) card.findViewById(R.id.summary_end_time)).getText().toString());
        // Start and end markers sit at the walk's source and destination.
        List<Marker> markers = new ArrayList<Marker>(SaferWalkSummary.getMarkerLabels(summary).keySet());
        assertEquals(2, markers.size());
        for (Marker marker : markers) {
            // The marker labelled START must be at the fix; the other at the hospital.
            LatLng expected = "START".equals(SaferWalkSummary.getMarkerLabels(summary).get(marker)) ? HERE : HOSPITAL;
            assertEquals(expected, marker.getPosition());
        }
    }

    @Test
    public void clearingTheSearchCancelsThePendingLookupAndHidesItsViews() throws Exception {
        SaferWalkActivity walk = openWithFix();
        TextView search = (TextView) walk.findViewById(R.id.walk_search_field);
        ListView list = (ListView) walk.findViewById(R.id.walk_places_list);

        search.setText("City Hospital");
        // The loading view shows as soon as a query is typed.
        assertEquals(View.VISIBLE, walk.findViewById(R.id.walk_search_loading).getVisibility());
        // Text of spaces only counts as a cleared search.
        search.setText("   ");
        // 50 rounds of 50 ms move the looper clock 2.5 s on, so a delayed lookup would have run by
        // now.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        // The typed search was cancelled, so its suggestions never arrive.
        assertTrue(SaferWalkActivity.getNetProcess(walk).isCancelled());
        // No adapter was ever set, so no suggestions were shown.
        assertNull(list.getAdapter());
        assertEquals(View.GONE, walk.findViewById(R.id.walk_search_results).getVisibility());
        assertEquals(View.GONE, walk.findViewById(R.id.walk_search_loading).getVisibility());
        // No destination was chosen: the walk is still to be planned.
        assertEquals(View.VISIBLE, walk.findViewById(R.id.walk_empty_panel).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGuardianNameWithTwoSpacesShowsItsInitials() throws Exception {
        // The stored walk id matches the row's saferwalk_id, so the list loads that walk's actors.
        PreferenceStore.setSaferWalkId(app, "w-spaces");
        ContentValues row = new ContentValues();
        row.put("saferwalk_id", "w-spaces");
        // The name has two spaces between its words, leaving an empty word between them.
        row.put("actorJson", new JSONArray().put(new JSONObject().put("name", "Asha  Rao").put("primaryContact", "9810000102")
                .put("status", "pending").put("countryCode", "91")).toString());
        app.getContentResolver().insert(SaferwalkActorsTable.contentUri, row);

        Activity list = Robolectric.buildActivity(SaferWalkContactListActivity.class).setup().get();
        RecyclerView actors = (RecyclerView) list.findViewById(R.id.contact_recycler);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its view holders;
        // without it findViewHolderForAdapterPosition returns null.
        actors.measure(0, 0);
        actors.layout(0, 0, 1080, 1920);

        TextView initials = (TextView) actors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.initialsText);
        // Only the two non-empty words give letters: "Asha  Rao" becomes "AR".
        assertEquals("AR", initials.getText().toString());
        Start.saveScreen(list.getWindow().getDecorView(), new File("target/screens", "walk-guardians-initials.png"));
    }

    /** The guardian picker's rows: "RECENT" title, two recents, "CONTACT" title, three phone contacts. */
    @Test
    public void pickerRowsReadFromTheBottomUpKeepTheirPlaces() {
        MatrixCursor phoneContacts = new MatrixCursor(new String[]{"contactId", "name", "primaryContact", "imageUri", "initials", "countryCode"});
        for (int i = 0; i < 3; i++) {
            // Numbers run 9810000200 to 9810000202, one per contact.
            phoneContacts.addRow(new Object[]{"" + i, "Contact " + i, "981000020" + i, "", "C", "91"});
        }
        ArrayList<ContactInfo> recents = new ArrayList<ContactInfo>();
        for (String name : new String[]{"Recent A", "Recent B"}) {
            ContactInfo recent = new ContactInfo();
            recent.setName(name);
            recents.add(recent);
        }
        RecentContactList rows = new ContactListFactory().createRecentContactList(app, phoneContacts, recents, false);

        // A list restored further down binds its lower rows first, then the ones above as it scrolls up.
        assertEquals("Contact 2", rows.getItem(6).getName());
        assertEquals("Contact 0", rows.getItem(4).getName());
        // Indexes 3 and 0 are the title rows; their primaryContact values are checked as they
        // stand.
        assertEquals("03", rows.getItem(3).getPrimaryContact());
        assertEquals("Recent B", rows.getItem(2).getName());
        assertEquals("Recent A", rows.getItem(1).getName());
        assertEquals("0", rows.getItem(0).getPrimaryContact());
    }

    /** Picks both listed guardians in SaferWalkActorList and starts the walk; returns once it has finished with RESULT_OK. */
    static void startWithBothGuardians(Intent pick) throws Exception {
        // Built from the walk screen's intent, so the picker gets the planned walk it was started
        // with.
        SaferWalkActorList picker = Robolectric.buildActivity(SaferWalkActorList.class, pick).setup().get();
        RecyclerView contacts = (RecyclerView) picker.findViewById(R.id.actor_recycler);
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 2);
        // Layout is needed before view holders exist to be clicked.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);
        // Clicking each row selects that guardian.
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        contacts.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A real touch sequence is needed, since the ripple view reacts to touches and only calls
        // its listener after its animation.
        tap(SaferWalkActorList.getRippleView(picker));
        waitFor(picker::isFinishing);
        // The walk screen later receives this RESULT_OK through receiveResult.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    /**
     * The walk's destination is fenced: Location Services reports arriving there to GeofenceService,
     * and the walk's service (SaferActivity starts it in the app) asks "Are you home safe?".
     */
    static void arrivalAsksIfHomeSafe(String walkId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GeofencingApiStandIn fences = (GeofencingApiStandIn) LocationServices.GeofencingApi;
        // The fence is keyed by the walk id.
        assertTrue(fences.getGeofences().containsKey(walkId));
        // Created so its foreground notification can be read from its shadow.
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        // Cleared so that getNextStartedService returns the service the trigger starts, not one
        // started earlier.
        shadowOf(app).clearStartedServices();
        fences.trigger(app, walkId, Geofence.GEOFENCE_TRANSITION_ENTER, null);
        // Runs GeofenceService with the intent the trigger started, as Location Services would
        // deliver it.
        Robolectric.buildIntentService(GeofenceService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Passes only when LocationService's foreground notification text is the are_you_at_home
        // string.
        waitFor(() -> shadowOf(location).getLastForegroundNotification() != null
                && app.getString(R.string.are_you_at_home).equals(shadowOf(location).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT)));
    }

    static void addContact(String id, String name, String phone) {
        ContentValues contact = new ContentValues();
        contact.put("contactId", id);
        contact.put("name", name);
        contact.put("primaryContact", phone);
        contact.put("countryCode", "91");
        contact.put("imageUri", "");
        // The initials are the name's first character; an empty name would make substring throw.
        contact.put("initials", name.substring(0, 1));
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsTable.contentUri, contact);
    }

    /** A finger tap; the ripple runs its animation and then calls its listener. */
    private static void tap(View view) {
        // Both events share one down time; the up event comes 50 ms later at the same point, 10 by
        // 10 pixels into the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
