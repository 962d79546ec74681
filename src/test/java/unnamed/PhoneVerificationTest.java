/*
 * Drives the login flow activity under Robolectric against a LocalServer that setUp starts before
 * building the activity and tearDown stops after each test. requestCode is the shared path: it
 * clicks past onboarding, answers the country picker with India, submits a number and waits for
 * the code screen, checking what PreferenceStore saved. The tests then type the code the screen
 * holds, type a different code, deliver the code in an SMS broadcast after a pause and resume, or
 * install content providers and check what the guardian picker lists. The activity and its
 * controller are kept in fields so helpers and tests act on the same screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velrolio.android.activities.ConnectActivity;
import com.velrolio.android.activities.ContactListActivity2;
import com.velrolio.android.activities.LoginActivity;
import com.velrolio.android.activities.LoginFlowActivity;
import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.support.CountryJson;
import com.velrolio.core.providers.SaferProvider;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.velrolio.AppTestRunner;
import com.velrolio.Start;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import backend.LocalServer;

/** Onboarding, phone number with a chosen country, and the code the server sends. */
@RunWith(AppTestRunner.class)
public class PhoneVerificationTest {
    private LocalServer server;
    /**
     * Kept so a test can drive the lifecycle of the same activity later, as the SMS test does with
     * pause and resume.
     */
    private ActivityController<LoginFlowActivity> controller;
    private LoginFlowActivity flow;

    /** The phone book: two contacts, in national and international form, and the user's own number. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection, selection and sort order are ignored, so every query returns
            // the same three rows with these four columns.
            MatrixCursor phones = new MatrixCursor(new String[]{"_id", "display_name", "data1", "photo_thumb_uri"});
            phones.addRow(new Object[]{1, "Asha Rao", "098111 00001", null});
            phones.addRow(new Object[]{2, "Ravi Kumar", "+91 98111 00002", null});
            // Its digits match the number requestCode submits once spaces are removed, 9876543210;
            // the guardian-picker test expects only two list items from these three rows.
            phones.addRow(new Object[]{3, "Me", "98765 43210", null});
            return phones;
        }
        /**
         * getType and the write methods do nothing: insert gives null, and delete and update
         * report zero rows changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Permissions are granted before the activity is built, so it finds them granted from its
        // first lifecycle call on.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                com.velrolio.android.activities.SplashRoutingTest.PERMISSIONS);
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked right away.
        controller = Robolectric.buildActivity(LoginFlowActivity.class).setup();
        flow = controller.get();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the next test's setUp can start its own
        // server.
        server.stop();
    }

    private Fragment shown() {
        // Null until a fragment has been committed into that container.
        return flow.getSupportFragmentManager().findFragmentById(R.id.contents);
    }

    /** Passes the onboarding, picks India, enters a number and waits for the code screen. */
    private VerificationCodeFragment requestCode() throws Exception {
        flow.findViewById(R.id.action_button).performClick();
        // Runs the fragment transaction the click posted, so shown() returns the phone fragment
        // instead of the onboarding one.
        shadowOf(Looper.getMainLooper()).idle();
        PhoneVerificationFragment phone = (PhoneVerificationFragment) shown();

        phone.getView().findViewById(R.id.country_picker).performClick();
        // The picker is started for a result; its intent is captured so receiveResult can be
        // matched to that request.
        ShadowActivity.IntentForResult picker = shadowOf(flow).getNextStartedActivityForResult();
        // Also takes the picker off the started-activity queue, so a later getNextStartedActivity
        // sees only what the flow starts after verification.
        shadowOf(flow).getNextStartedActivity();
        CountryJson india = new CountryJson();
        india.setName("India");
        // The dial code carries a plus sign; the assertion below expects the stored country code
        // without it, "91".
        india.setDialCode("+91");
        india.setCode("IN");
        shadowOf(flow).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("COUNTRY", india));

        ((EditText) phone.getView().findViewById(R.id.phone_number)).setText("98765 43210");
        // Submitting sends the code request over HTTP; waitFor keeps running the main looper until
        // the code fragment has replaced the phone fragment.
        phone.getView().findViewById(R.id.action_button).performClick();
        HttpTestSupport.waitFor(() -> shown() instanceof VerificationCodeFragment);
        // The spaces typed in the field are not stored: "98765 43210" becomes "9876543210".
        assertEquals("9876543210", PreferenceStore.getPrimaryContact(flow));
        assertEquals("91", PreferenceStore.getCountryCode(flow));
        return (VerificationCodeFragment) shown();
    }

    private void enter(VerificationCodeFragment code, String digits) {
        // Five boxes, one character each: digits must have at least five characters or charAt
        // throws, and any beyond the fifth are ignored.
        EditText[] boxes = {code.otpDigit1, code.otpDigit2, code.otpDigit3, code.otpDigit4, code.otpDigit5};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(String.valueOf(digits.charAt(i)));
        }
    }

    @Test
    public void rightCodeIsAcceptedAndTheAccessCodeStored() throws Exception {
        VerificationCodeFragment code = requestCode();
        // The code screen holds the code it received in its verificationCode field, so typing it
        // back is the correct entry.
        enter(code, code.verificationCode);
        HttpTestSupport.waitFor(() -> !PreferenceStore.getAccessCode(flow).isEmpty());

        // The next screen depends on whether the device reports Bluetooth LE: ConnectActivity if
        // it does, LoginActivity if not.
        Class<?> next = flow.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                ? ConnectActivity.class : LoginActivity.class;
        // The activity may start only after the verification reply is handled, so the test waits
        // for it before taking it off the queue.
        HttpTestSupport.waitFor(() -> shadowOf(flow).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user leaves for the SMS app and comes back: the countdown runs, the SMS fills the code, pausing again is fine. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void smsAfterAPauseFillsTheCode() throws Exception {
        VerificationCodeFragment code = requestCode();
        // Pausing and resuming stands for leaving for the SMS app and coming back.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown text must have restarted or kept running across the pause, still showing
        // at least a minute left.
        assertTrue(code.resendView.getText().toString().startsWith("Resend code in 01:"));
        // Writing the decor view to a PNG needs the native graphics mode set on this test.
        Start.saveScreen(flow.getWindow().getDecorView(), new File("target/screens", "verification-code.png"));

        // An SMS-DELIVER PDU from "1234", its text in UCS-2.
        byte[] text = ("Your code is " + code.verificationCode).getBytes(StandardCharsets.UTF_16BE);
        // The header's last byte holds the text's byte count, so it matches what is put after it.
        ByteBuffer pdu = ByteBuffer.allocate(16 + text.length)
                .put(new byte[]{0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length}).put(text);
        // The broadcast carries the PDU as the single element of the "pdus" array.
        flow.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.array()}));
        // An access code appears only if the SMS text was read and its code submitted for
        // verification.
        HttpTestSupport.waitFor(() -> !PreferenceStore.getAccessCode(flow).isEmpty());
        // Pausing again must not throw once verification has happened.
        controller.pause();
    }

    @Test
    public void chosenCountryReadsThePhoneBookForTheGuardianPicker() throws Exception {
        // Leaves the primary contact and country code in PreferenceStore before the home screen
        // starts.
        requestCode();
        Robolectric.setupContentProvider(SaferProvider.class, "com.velrolio.android.provider");
        // Registered under the contacts authority, so the app's phone-book queries reach
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        ContentValues device = new ContentValues();
        device.put("mac", "00:11:22:33:44:55");
        device.put("isLast", "true");
        // A BLE device row marked as last used is present before the home screen starts.
        flow.getContentResolver().insert(BleDeviceTable.contentUri, device);

        // The home screen syncs the phone book into the contacts table; the picker lists it.
        Robolectric.buildActivity(SaferActivity.class).setup();
        ContactListActivity2 picker = Robolectric.buildActivity(ContactListActivity2.class).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // Of PhoneBook's three rows, exactly two must reach the picker's list.
        HttpTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        VerificationCodeFragment code = requestCode();
        // Picks a five-digit code sure to differ from the real one: "22222" only when the real
        // code is "11111".
        String wrong = code.verificationCode.equals("11111") ? "22222" : "11111";
        enter(code, wrong);
        // A fixed 50 rounds of 20 ms, about a second, lets the refusal reply arrive; the access
        // code must stay empty, so there is nothing to wait on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        android.widget.TextView message = (android.widget.TextView) code.snackbar.getView()
                .findViewById(R.id.snackbar_text);
        assertEquals(flow.getString(R.string.wrong_code), message.getText().toString());
        // No access code stored, nothing started and the flow still open: the user stays on the
        // code screen.
        assertEquals("", PreferenceStore.getAccessCode(flow));
        assertNull(shadowOf(flow).getNextStartedActivity());
        assertFalse(flow.isFinishing());
    }
}
