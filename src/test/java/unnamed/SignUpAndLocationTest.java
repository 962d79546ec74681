/*
 * Drives LoginActivity through profile completion after phone verification, by the email form and
 * by Facebook, and also covers a returning user and a GPS fix reaching LocationService. Each test
 * starts a LocalServer and grants SplashRoutingTest's permission list before anything else runs.
 * The number is then signed in, either through ApiClient3's verify flow or HttpTestSupport.signIn,
 * before the activity is built. In the email tests OwnerProfileProvider answers the contacts
 * authority so that the form has a name to prefill. Results are checked three ways: the next
 * started activity, the user record in server.state(), and the values in PreferenceStore.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.velrolio.AppTestRunner;
import com.velrolio.Start;
import com.velrolio.android.activities.LoginActivity;
import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SplashRoutingTest;
import com.velrolio.core.services.LocationService;

import java.io.File;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalServer;

/** Completing the profile by email or Facebook after verification, a returning user, and a device fix reaching LocationService. */
@RunWith(AppTestRunner.class)
public class SignUpAndLocationTest {
    /**
     * One number serves every test: it keys server.state().user(...) and names the profile file
     * checked in the Facebook test.
     */
    private static final String PHONE = "9811000044";

    private LocalServer server;
    private Application app;

    /** The device owner's contact card, as the contacts provider answers ContactsContract.Profile. */
    public static class OwnerProfileProvider extends ContentProvider {
        /**
         * Returning true marks the provider as ready, so Robolectric can register it.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row with id 1 and a lowercase display name,
            // whatever the URI, projection or selection. The email test expects that name
            // unchanged in the form, but capitalized word by word in PreferenceStore after
            // sign-up.
            MatrixCursor card = new MatrixCursor(new String[]{ContactsContract.Profile._ID, ContactsContract.Profile.DISPLAY_NAME});
            card.addRow(new Object[]{1, "asha rao"});
            return card;
        }

        /**
         * Writes, deletes and type lookups do nothing here; the tests only read the owner's card.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so no runtime permission prompt interrupts the screens under test.
        shadowOf(app).grantPermissions(SplashRoutingTest.PERMISSIONS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emailProfileCompletionLeadsToGuardianPromotion() throws Exception {
        HttpTestSupport reply = new HttpTestSupport();
        ApiClient3.sendVerificationCode(app, PHONE, "91", reply);
        // The code comes back in the send reply, so verification needs no SMS; the resulting
        // access code is stored before LoginActivity is built.
        ApiClient3.verifyCode(app, PHONE, reply.json().getString("verificationCode"), "91", reply);
        PreferenceStore.setAccessCode(app, reply.json().getString("accessCode"));
        PreferenceStore.setPrimaryContact(app, PHONE);
        Robolectric.setupContentProvider(OwnerProfileProvider.class, ContactsContract.AUTHORITY);
        // An account of type com.google is what the form takes the email from, as the prefill
        // assertion below shows.
        shadowOf(AccountManager.get(app)).addAccount(new Account("asha@example.com", "com.google"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // "Sign up with email": the form comes prefilled from the contact card and the Google account.
        login.findViewById(R.id.google_layout).performClick();
        // Idling commits the fragment transaction the click started; findFragmentById would return
        // null before that.
        shadowOf(Looper.getMainLooper()).idle();
        EmailRegisterFragment form = (EmailRegisterFragment) login.getSupportFragmentManager()
                .findFragmentById(R.id.sign_up_fragment_container);
        assertEquals("asha rao", ((EditText) form.getView().findViewById(R.id.sign_up_name)).getText().toString());
        assertEquals("asha@example.com", ((EditText) form.getView().findViewById(R.id.sign_up_email)).getText().toString());

        // A photo from the gallery, cropped, is uploaded.
        form.getView().findViewById(R.id.sign_up_profile_picker).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.imagePickerLV)).performItemClick(null, 0, 0);
        // Picking the first item starts the gallery for a result. Feeding back the picked URI
        // starts the crop screen, whose result returns the same URI under the "data" extra.
        ShadowActivity.IntentForResult gallery = shadowOf(login).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(login).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // Waits until the upload finishes and pictureUrl points under the local server's /photos/
        // path.
        HttpTestSupport.waitFor(() -> form.pictureUrl.startsWith(server.baseUrl() + "/photos/"));
        // Clears the gallery and crop starts, so the peek at the next started activity below sees
        // only the screen opened after Continue.
        shadowOf(login).clearNextStartedActivities(); // the gallery and crop screens

        // The server stores this choice as the uppercase MALE checked below.
        form.getView().findViewById(R.id.male).performClick();
        form.getView().findViewById(R.id.sign_up_continue_photo).performClick();

        HttpTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SaferActivity.class.getName(), next.getComponent().getClassName());
        // After email sign-up the app goes to SaferActivity with the extra safer set to
        // promote_guardian.
        assertEquals("promote_guardian", next.getStringExtra("safer"));
        JSONObject user = server.state().user(PHONE);
        assertEquals("asha@example.com", user.getString("email"));
        assertEquals("MALE", user.getString("gender"));
        // The lowercase card name comes back capitalized word by word, and the stored image URL is
        // the uploaded one.
        assertEquals("Asha Rao", PreferenceStore.getName(app));
        assertEquals(form.pictureUrl, PreferenceStore.getImageUrl(app));
    }

    /** The email form survives a recreation: the login buttons stay hidden and back closes the form. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emailFormKeepsTheScreenAfterRecreation() throws Exception {
        // No sign-in here: reopening the form needs only the primary contact and the contact card.
        PreferenceStore.setPrimaryContact(app, PHONE);
        Robolectric.setupContentProvider(OwnerProfileProvider.class, ContactsContract.AUTHORITY);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().findViewById(R.id.google_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys and rebuilds the activity; the fragment manager restores the form,
        // and the login buttons must stay GONE alongside it.
        LoginActivity login = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.sign_up_fragment_container) instanceof EmailRegisterFragment);
        assertEquals(View.GONE, login.findViewById(R.id.google_layout).getVisibility());
        // Saving a PNG needs real drawing, which is why this test runs with native graphics.
        Start.saveScreen(login.getWindow().getDecorView(), new File("target/screens", "email-form-recreated.png"));

        // Back removes the form fragment and makes the login buttons visible again.
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(login.getSupportFragmentManager().findFragmentById(R.id.sign_up_fragment_container));
        assertEquals(View.VISIBLE, login.findViewById(R.id.google_layout).getVisibility());
    }

    /** Facebook's part is played: the login result, then the Graph profile; the rest is the app's. */
    @Test
    public void facebookSignUpStoresTheProfileAndOpensTheHomeScreen() throws Exception {
        // Signed in with an older email, so the assertions can show the Facebook email replacing
        // it on the server.
        new HttpTestSupport().signIn(app, PHONE, "old@example.com");
        PreferenceStore.setPrimaryContact(app, PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FacebookLoginCallback facebook = new FacebookLoginCallback(login);
        // The token's user id 4242 matches the Graph id below, and the app id is read from
        // resources so it matches the app's Facebook configuration.
        facebook.onSuccess(new LoginResult(new AccessToken("token", login.getString(R.string.facebook_app_id), "4242",
                null, null, null, null, null, null), new HashSet<String>(), new HashSet<String>()));
        // The Graph profile has a lowercase name and a capitalized gender. The app is expected to
        // store the name capitalized word by word and the gender in lowercase.
        new FacebookProfileCallback(facebook).onCompleted(new JSONObject().put("id", "4242")
                .put("name", "meera iyer").put("email", "meera@example.com").put("gender", "Female"), null);

        HttpTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SaferActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The activity start alone does not show the email flag is set, so it is awaited
        // separately before the stored values are read.
        HttpTestSupport.waitFor(() -> PreferenceStore.isEmailVerified(app));
        JSONObject user = server.state().user(PHONE);
        assertEquals("Meera Iyer", user.getString("name"));
        assertEquals("meera@example.com", user.getString("email"));
        assertEquals("female", user.getString("gender"));
        // The photo URL is built from the Graph id with a 400 by 400 size.
        assertEquals("https://graph.facebook.com/4242/picture?height=400&width=400", user.getString("photo"));
        // A file named after the phone number, with some content, must exist in the profiles
        // directory.
        assertTrue(new File(SaferUtils.getProfilesDir(app), PHONE).length() > 0);
        assertEquals("Meera Iyer", PreferenceStore.getName(app));
        assertEquals("meera@example.com", PreferenceStore.getEmail(app));
        assertEquals("female", PreferenceStore.getGender(app));
    }

    /** "Continue as <name>" keeps the stored name on the server, not the greeting above it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void returningUserContinuesWithTheStoredName() throws Exception {
        new HttpTestSupport().signIn(app, PHONE, "asha@example.com");
        // The stored name is the placeholder form "User <phone>", which the server must keep after
        // Continue.
        PreferenceStore.setName(app, "User " + PHONE);
        PreferenceStore.setEmail(app, "asha@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Captures the returning-user screen with the greeting, which native graphics mode allows
        // to render.
        Start.saveScreen(login.getWindow().getDecorView(), new File("target/screens", "returning-user.png"));

        login.findViewById(R.id.action_button).performClick();
        // Finishing the activity marks the end of the Continue request, after which the server
        // record is read.
        HttpTestSupport.waitFor(login::isFinishing);
        assertEquals("User " + PHONE, server.state().user(PHONE).getString("name"));
    }

    @Test
    public void gpsFixReachesTheServiceListenerAndIsStoredAndBroadcast() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The GPS provider must be enabled for the shadow LocationManager to deliver the simulated
        // fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService service = Robolectric.buildService(LocationService.class).create().get();

        // The app's request for updates: the service connects and asks the fused provider.
        app.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // Idling delivers the fix to the registered listener on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The service's own copy is compared to 1e-9 and the PreferenceStore copy to 1e-6, so the
        // check on the stored value does not depend on exact precision.
        assertEquals(12.9716, LocationService.getLastLocation(service).getLatitude(), 1e-9);
        assertEquals(77.5946, PreferenceStore.getLastLocation(app).getLongitude(), 1e-6);
        Intent sent = null;
        // All broadcasts are scanned and the last one with the LOCATION action is kept, since
        // other broadcasts may be recorded as well.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.velrolio.core.services.LOCATION".equals(broadcast.getAction())) {
                sent = broadcast;
            }
        }
        assertNotNull(sent);
        // The fix travels as a Parcelable Location extra, and its latitude must survive intact.
        Location carried = sent.getParcelableExtra("com.velrolio.core.services.EXTRA_LOCATION");
        assertEquals(12.9716, carried.getLatitude(), 1e-9);
    }
}
