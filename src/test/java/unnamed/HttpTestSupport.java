package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Catches one reply of an AsyncTask-based call and waits for it on the main looper. */
final class HttpTestSupport implements JsonResponseCallback, ResultCallback {
    private Object reply;

    @Override
    public void onResponse(JSONObject response) {
        reply = response;
    }

    @Override
    public void onResult(Object object) {
        reply = object;
    }

    Object await() throws InterruptedException {
        waitFor(() -> reply != null);
        Object result = reply;
        reply = null;
        return result;
    }

    JSONObject json() throws InterruptedException {
        return (JSONObject) await();
    }

    /** Signs the number in with the server's code and names the user "User " + phone; keeps the access code. */
    void signIn(Context context, String phone, String email) throws Exception {
        ApiClient3.sendVerificationCode(context, phone, "91", this);
        String code = json().getString("verificationCode");
        ApiClient3.verifyCode(context, phone, code, "91", this);
        PreferenceStore.setAccessCode(context, json().getString("accessCode"));
        ApiClient3.updateProfile(context, email, "User " + phone, this);
        json();
    }

    /** Runs the main looper (and so the HTTP tasks' replies) until the condition holds, for up to 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached within 10 s", condition.getAsBoolean());
    }
}
