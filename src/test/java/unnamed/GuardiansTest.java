/*
 * Drives the guardian features end to end: the home page's guardian tiles, the contact picker,
 * pull-to-refresh and background sync, removal, and answering guardian requests. Each test signs
 * in through HttpTestSupport against a LocalServer started in setUp. It seeds local rows directly
 * through the resolver, drives the real activities and fragments under Robolectric, and then
 * checks both the local FriendsTable and the server's own friend list. Background work, meaning
 * loaders and HTTP replies, is awaited with waitFor, which steps the main looper and real time
 * together until a condition holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrolio.AppStatics;
import com.velrolio.android.activities.ContactListActivity2;
import com.velrolio.android.activities.UserNotificationActivity;
import com.velrolio.android.customviews.GuardianView;
import com.velrolio.core.providers.SaferProvider;
import com.velrolio.sdk.member.MemberProfile;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.velrolio.AppTestRunner;
import com.velrolio.Start;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalServer;

/** Guardians: the home page tiles, the contact picker, sync, removal and answering requests. */
@RunWith(AppTestRunner.class)
public class GuardiansTest {
    private LocalServer server;
    private Context context;
    private ContentResolver resolver;
    /**
     * One callback object is shared by every request in a test; each request's answer is read back
     * with json() before the next request is made.
     */
    private final HttpTestSupport reply = new HttpTestSupport();

    /** The phone's contacts: none (the app only looks names and photos up there). */
    public static class NoContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns an empty cursor with the columns that were asked for, or three default
            // columns when the projection is null, so callers that look up column indexes still
            // find them.
            return new MatrixCursor(projection != null ? projection : new String[]{"_id", "display_name", "photo_thumb_uri"});
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The phone's contacts when the user has not let the app read them. */
    public static class ContactsDenied extends NoContacts {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query fails as it does when contacts permission is refused, so the sync path
            // has to cope without names or photos.
            throw new SecurityException("Permission Denial: reading contacts");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        // The app's provider and the empty contacts provider are both registered before the
        // resolver is fetched and used.
        Robolectric.setupContentProvider(SaferProvider.class, "com.velrolio.android.provider");
        Robolectric.setupContentProvider(NoContacts.class, "com.android.contacts");
        resolver = context.getContentResolver();
        // Emptying both tables keeps row counts independent of earlier tests.
        resolver.delete(FriendsTable.contentUri, null, null);
        resolver.delete(ContactsTable.contentUri, null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears shared app state so that one test's signed-in user does not leak into the next.
        AppStatics.reset();
    }

    /** Asks the server to make these numbers the signed-in user's guardians; returns the result. */
    private JSONArray addOnServer(String... phones) throws Exception {
        // Each phone becomes a MemberProfile with country code 91. The returned array has one
        // entry per phone, and the tests read each entry's "id" as the memberId.
        ArrayList<MemberProfile> members = new ArrayList<>();
        for (String phone : phones) {
            members.add(new MemberProfile("Guardian " + phone, phone, 91));
        }
        MemberRequests.addMembers(context, members, reply);
        return reply.json().getJSONArray("result");
    }

    private JSONArray serverFriends() throws Exception {
        // Syncs as the user who is signed in at that moment, so its result depends on the last
        // signIn call.
        MemberRequests.sync(context, reply);
        return reply.json().getJSONArray("friends");
    }

    /**
     * localName is set equal to name, and the country code is always 91, so the tests vary only
     * the id, category, phone, email and pending flag.
     */
    private void insertFriend(String memberId, String category, String name, String phone, String email, String pending) {
        ContentValues values = new ContentValues();
        values.put("memberId", memberId);
        values.put("category", category);
        values.put("name", name);
        values.put("localName", name);
        values.put("countryCode", "91");
        values.put("primaryContact", phone);
        values.put("email", email);
        values.put("isPending", pending);
        values.put("isImageSynced", "false");
        resolver.insert(FriendsTable.contentUri, values);
    }

    private int count(String selection, String... args) {
        // With no arguments, null is passed instead of an empty array; the cursor is closed after
        // counting so that repeated polling inside waitFor does not leak cursors.
        Cursor cursor = resolver.query(FriendsTable.contentUri, null, selection, args.length == 0 ? null : args, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    private interface Condition {
        boolean holds();
    }

    /** Runs the main looper, its clock and the HTTP tasks until the condition holds. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // Up to 500 rounds. Each round advances the main looper's clock by 100 ms and then sleeps
        // 20 ms of real time so that worker threads can deliver their results. 500 rounds of 20 ms
        // is the 10 s named in the failure message.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails with the message
        // instead of falling through silently.
        assertTrue("condition not reached within 10 s", condition.holds());
    }

    private GuardianListFragment showGuardianPage() {
        // A bare FragmentActivity hosts the fragment. commitNow attaches it at once, and idle then
        // runs whatever the fragment posted while starting.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuardianListFragment fragment = new GuardianListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static ViewGroup tiles(GuardianListFragment fragment) {
        // Reads the fragment's rootView field directly, so this only works after the fragment's
        // view has been created.
        return (ViewGroup) fragment.rootView.findViewById(R.id.guardians);
    }

    @Test
    public void storedGuardiansShowAsTilesFollowedByTheAddTile() throws Exception {
        // Two accepted guardians and one pending one. The grid is expected to show m1 and m2, then
        // an add tile whose guardian is null; the pending m3 gets no tile.
        insertFriend("m1", "guardian", "Asha Rao", "9800000011", "", "false");
        insertFriend("m2", "guardian", "Ravi", "9800000012", "", "false");
        insertFriend("m3", "guardian", "Still Pending", "9800000013", "", "true");

        ViewGroup grid = tiles(showGuardianPage());
        // The guardians come from a loader, whose query runs off the main thread.
        waitFor(() -> grid.getChildCount() == 3);

        assertEquals(3, grid.getChildCount());
        // getName on the tile's guardian is expected to hold the memberId, not the display name.
        assertEquals("m1", ((GuardianView) grid.getChildAt(0)).getGuardian().getName());
        assertEquals("m2", ((GuardianView) grid.getChildAt(1)).getGuardian().getName());
        assertEquals(null, ((GuardianView) grid.getChildAt(2)).getGuardian());
    }

    @Test
    public void chosenContactsAreSentAsRequestsAndStoredAsPendingGuardians() throws Exception {
        reply.signIn(context, "9800000101", "owner@example.org");
        ContentValues contact = new ContentValues();
        contact.put("contactId", "1");
        contact.put("name", "Meera Iyer");
        contact.put("primaryContact", "9800000102");
        contact.put("countryCode", "91");
        contact.put("imageUri", "");
        contact.put("initials", "MI");
        // The picker lists rows from ContactsTable, so this single contact ends up at adapter
        // position 0.
        resolver.insert(ContactsTable.contentUri, contact);

        ActivityController<ContactListActivity2> controller = Robolectric.buildActivity(ContactListActivity2.class).setup();
        ContactListActivity2 picker = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // Measuring and laying out the list makes it create view holders; before that,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, picker.selectedContacts.size());
        // After one contact is selected, the ripple view that sends the requests is visible.
        assertEquals(View.VISIBLE, ContactListActivity2.getRippleView(picker).getVisibility());

        // The send handler is called directly on the ripple view; the picker finishing marks the
        // end of the request.
        new AddMembersClickHandler(picker).onRipple(ContactListActivity2.getRippleView(picker));
        waitFor(picker::isFinishing);

        // The chosen number must now be a pending guardian both locally and on the server.
        assertEquals(1, count("primaryContact=? AND category='guardian' AND isPending='true'", "9800000102"));
        JSONArray friends = serverFriends();
        assertEquals(1, friends.length());
        assertEquals("9800000102", friends.getJSONObject(0).getJSONObject("user").getString("primaryContact"));
        assertTrue(friends.getJSONObject(0).getBoolean("pending"));
    }

    @Test
    public void pullToRefreshBringsTheServersGuardiansIntoTheDatabase() throws Exception {
        reply.signIn(context, "9800000201", "owner2@example.org");
        // The server has two guardians for this user, while the local table holds a row "gone"
        // that the server does not know.
        JSONArray added = addOnServer("9800000202", "9800000203");
        insertFriend("gone", "guardian", "Removed Elsewhere", "9800000299", "", "false");

        final GuardianListFragment fragment = showGuardianPage();
        // The refresh indicator is switched on first so that its switching off marks the end of
        // the sync started by onRefresh.
        fragment.refreshLayout.setRefreshing(true);
        fragment.onRefresh();
        waitFor(() -> !fragment.refreshLayout.isRefreshing());

        // After the sync, the table mirrors the server: the unknown row is removed, and both
        // server guardians are stored as pending because neither has accepted.
        assertEquals(2, count(null));
        assertEquals(0, count("memberId='gone'"));
        assertEquals(1, count("memberId=? AND isPending='true'", added.getJSONObject(0).getString("id")));
        assertEquals(1, count("memberId=? AND isPending='true'", added.getJSONObject(1).getString("id")));
    }

    @Test
    public void syncWithoutContactsPermissionStoresAndKeepsTheGuardian() throws Exception {
        reply.signIn(context, "9800000601", "owner6@example.org");
        final String memberId = addOnServer("9800000602").getJSONObject(0).getString("id");
        // Swapping in ContactsDenied after the server call means only the sync and the refresh
        // meet the refused contacts lookup.
        Robolectric.setupContentProvider(ContactsDenied.class, "com.android.contacts");

        // The background sync stores the guardian, and pulling to refresh the page keeps it.
        new SaferSyncAdapter(context, false).onPerformSync(null, null, null, null, null);
        // Waiting for the row first ensures that the later refresh has to keep an existing row
        // rather than create it.
        waitFor(() -> count("memberId=?", memberId) == 1);
        final GuardianListFragment fragment = showGuardianPage();
        fragment.refreshLayout.setRefreshing(true);
        fragment.onRefresh();
        waitFor(() -> !fragment.refreshLayout.isRefreshing());

        assertEquals(1, count("memberId=?", memberId));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void removeModeThenATapAsksFirstThenRemovesTheGuardianOnServerAndList() throws Exception {
        reply.signIn(context, "9800000301", "owner3@example.org");
        String memberId = addOnServer("9800000302").getJSONObject(0).getString("id");
        // The local row uses the server's id, so removing it can be matched on the server.
        insertFriend(memberId, "guardian", "Kiran", "9800000302", "", "false");
        final GuardianListFragment fragment = showGuardianPage();
        // Two tiles: the guardian and the add tile.
        waitFor(() -> tiles(fragment).getChildCount() == 2);

        fragment.rootView.findViewById(R.id.fab_remove).performClick();
        Start.saveScreen(fragment.getActivity().getWindow().getDecorView(), new File("target/screens", "guardians-remove-mode.png"));
        View tile = tiles(fragment).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up 20 ms apart at the same point inside the tile form a single tap.
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 20, 20, 0));
        // Advancing the looper by 300 ms lets the tap's posted work run so that the confirmation
        // dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Nothing is deleted until the dialog is confirmed.
        assertEquals(1, count(null));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Only the add tile remains. The progress dialog must be gone, and the server must list no
        // friends for this user.
        waitFor(() -> tiles(fragment).getChildCount() == 1);
        assertEquals(0, count(null));
        assertFalse(fragment.progressDialog.isShowing());
        assertEquals(0, serverFriends().length());
    }

    /** Two users asked the signed-in user to be their guardian: one is accepted, one declined. */
    @Test
    public void requestsAreAcceptedAndDeclinedOnServerAndInTheList() throws Exception {
        // Two users each ask the same number to be their guardian, and then that number signs in.
        // Its local rows use the requesters' emails as memberId, with category memberward and
        // pending set.
        reply.signIn(context, "9800000401", "first@example.org");
        addOnServer("9800000400");
        reply.signIn(context, "9800000402", "second@example.org");
        addOnServer("9800000400");
        reply.signIn(context, "9800000400", "me@example.org");
        insertFriend("first@example.org", "memberward", "First", "9800000401", "first@example.org", "true");
        insertFriend("second@example.org", "memberward", "Second", "9800000402", "second@example.org", "true");

        UserNotificationActivity screen = Robolectric.buildActivity(UserNotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        ((MemberViewHolder) list.findViewHolderForAdapterPosition(0)).statusIcon.performClick();
        waitFor(() -> count("memberId='first@example.org' AND isPending='false'") == 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list is laid out again so that position 0 now holds the remaining request's view
        // holder.
        list.layout(0, 0, 1080, 1920);

        ((MemberViewHolder) list.findViewHolderForAdapterPosition(0)).actionIcon.performClick();
        waitFor(() -> count("memberId='second@example.org'") == 0);

        // Only the accepted requester remains on the server, and it is no longer pending.
        JSONArray mine = serverFriends();
        assertEquals(1, mine.length());
        assertEquals("9800000401", mine.getJSONObject(0).getJSONObject("user").getString("primaryContact"));
        assertFalse(mine.getJSONObject(0).getBoolean("pending"));
    }

    /** A request the server does not know is reported and the row's buttons come back. */
    @Test
    public void acceptingAnUnknownRequestShowsAnErrorAndKeepsTheRow() throws Exception {
        reply.signIn(context, "9800000500", "me5@example.org");
        // This request exists only locally, so the server cannot match it when it is accepted.
        insertFriend("nobody@example.org", "memberward", "Nobody", "9800000501", "nobody@example.org", "true");

        UserNotificationActivity screen = Robolectric.buildActivity(UserNotificationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        final MemberViewHolder row = (MemberViewHolder) list.findViewHolderForAdapterPosition(0);

        row.statusIcon.performClick();
        waitFor(() -> "Error".contentEquals(row.statusText.getText()));
        // Three more seconds of looper time let the row restore its buttons after showing the
        // error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.VISIBLE, row.actionContainer.getVisibility());
        // The failed accept leaves the local row pending.
        assertEquals(1, count("memberId='nobody@example.org' AND isPending='true'"));
    }
}
