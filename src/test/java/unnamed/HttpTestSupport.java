package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        for (int i = 0; i < 500 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (reply == null) {
            throw new AssertionError("no reply within 10 s");
        }
        Object result = reply;
        reply = null;
        return result;
    }

    JSONObject json() throws InterruptedException {
        return (JSONObject) await();
    }
}
