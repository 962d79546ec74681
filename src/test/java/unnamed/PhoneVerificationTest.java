package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.velrolio.android.activities.ConnectActivity;
import com.velrolio.android.activities.LoginActivity;
import com.velrolio.android.activities.LoginFlowActivity;
import com.velrolio.android.support.CountryJson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.velrolio.AppTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.LocalServer;

/** Onboarding, phone number with a chosen country, and the code the server sends. */
@RunWith(AppTestRunner.class)
public class PhoneVerificationTest {
    private LocalServer server;
    private LoginFlowActivity flow;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                com.velrolio.android.activities.SplashRoutingTest.PERMISSIONS);
        flow = Robolectric.buildActivity(LoginFlowActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment shown() {
        return flow.getSupportFragmentManager().findFragmentById(R.id.contents);
    }

    /** Passes the onboarding, picks India, enters a number and waits for the code screen. */
    private VerificationCodeFragment requestCode() throws Exception {
        flow.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneVerificationFragment phone = (PhoneVerificationFragment) shown();

        phone.getView().findViewById(R.id.country_picker).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(flow).getNextStartedActivityForResult();
        shadowOf(flow).getNextStartedActivity();
        CountryJson india = new CountryJson();
        india.setName("India");
        india.setDialCode("+91");
        india.setCode("IN");
        shadowOf(flow).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("COUNTRY", india));

        ((EditText) phone.getView().findViewById(R.id.phone_number)).setText("98765 43210");
        phone.getView().findViewById(R.id.action_button).performClick();
        HttpTestSupport.waitFor(() -> shown() instanceof VerificationCodeFragment);
        assertEquals("9876543210", PreferenceStore.getPrimaryContact(flow));
        assertEquals("91", PreferenceStore.getCountryCode(flow));
        return (VerificationCodeFragment) shown();
    }

    private void enter(VerificationCodeFragment code, String digits) {
        EditText[] boxes = {code.otpDigit1, code.otpDigit2, code.otpDigit3, code.otpDigit4, code.otpDigit5};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(String.valueOf(digits.charAt(i)));
        }
    }

    @Test
    public void rightCodeIsAcceptedAndTheAccessCodeStored() throws Exception {
        VerificationCodeFragment code = requestCode();
        enter(code, code.verificationCode);
        HttpTestSupport.waitFor(() -> !PreferenceStore.getAccessCode(flow).isEmpty());

        Class<?> next = flow.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                ? ConnectActivity.class : LoginActivity.class;
        HttpTestSupport.waitFor(() -> shadowOf(flow).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        VerificationCodeFragment code = requestCode();
        String wrong = code.verificationCode.equals("11111") ? "22222" : "11111";
        enter(code, wrong);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        android.widget.TextView message = (android.widget.TextView) code.snackbar.getView()
                .findViewById(R.id.snackbar_text);
        assertEquals(flow.getString(R.string.wrong_code), message.getText().toString());
        assertEquals("", PreferenceStore.getAccessCode(flow));
        assertNull(shadowOf(flow).getNextStartedActivity());
        assertFalse(flow.isFinishing());
    }
}
