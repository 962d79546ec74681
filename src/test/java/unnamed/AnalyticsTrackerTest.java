/*
 * Drives the analytics tracker and its push/in-app library against a local HTTP server started
 * fresh for each test and stopped afterwards. One test tracks an event from an activity, checks
 * that it reaches the local store, sends it, and finds it in the server's posted reports. Two
 * tests preload an in-app campaign on the server through an HTTP POST, then check either the
 * dialog shown on resume or the self-handled callback's choice. The last test hands a push intent
 * to the library's listener service and reads the notification it posts. The polling helper
 * `waitFor` keeps the Robolectric main looper moving so that posted work can finish.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.InAppMessage;
import com.moengage.worker.MoEGCMListenerService;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.velrolio.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.LocalServer;

/** The push / in-app / event SDK through AnalyticsTracker, against the local server stand-in. */
@RunWith(AppTestRunner.class)
public class AnalyticsTrackerTest {
    /**
     * Started before each test and stopped after it, so campaigns and reports from one test never
     * reach the next.
     */
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, so it waits about 5 s in total, as the error text
     * says. The main looper is idled before each check so that callbacks posted by background work
     * run first. The condition is checked once more after each idle, and the wait returns on the
     * first true result.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 5 s");
    }

    /** The server holds this in-app for the app to fetch. */
    private void holdOnServer(JSONObject inApp) throws Exception {
        // Posts the campaign JSON to the server's in-app endpoint and closes the response at once;
        // the test only needs the server to store the campaign for a later fetch.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api/v0/moe/inapps")
                .post(RequestBody.create(MediaType.parse("application/json"), inApp.toString())).build()).execute().close();
    }

    /**
     * Reads up to 100 stored interactions and matches the name with surrounding quotes. That way
     * it matches a JSON string value exactly, not any longer name that merely contains it.
     */
    private boolean stored(String eventName) {
        for (Object event : EventManager.getInstance(app).getInteractions(100, app)) {
            if (((Event) event).details.contains("\"" + eventName + "\""))
                return true;
        }
        return false;
    }

    @Test
    public void eventTrackedFromAnActivityIsStoredAndSent() throws Exception {
        // onStart is called before trackEvent so that the tracker is tied to a started activity,
        // as it would be in a real lifecycle.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsTracker tracker = new AnalyticsTracker(activity);
        tracker.onStart(activity);
        tracker.trackEvent("sos_start_activity", new AnalyticsAttributes().put("SOS_ID", "s1").build());
        waitFor(() -> stored("sos_start_activity"));

        // Waiting for the event to be stored first matters: sending before the write lands would
        // post a report without it.
        assertTrue(MoEController.sendInteractionData(app));

        boolean sent = false;
        // Scans every report posted to the report endpoint. `sent` is overwritten by each matching
        // event, so it reflects the SOS_ID attribute of the last one found.
        for (JSONObject report : server.state().posted("/api/v0/moe/report")) {
            JSONArray events = report.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                if (event.getString("event").equals("sos_start_activity"))
                    sent = event.getJSONObject("attributes").getString("SOS_ID").equals("s1");
            }
        }
        assertTrue(sent);
        // An empty store after the send shows that sent interactions are removed locally.
        assertTrue(EventManager.getInstance(app).getInteractions(100, app).isEmpty());
        tracker.onStop(activity);
    }

    @Test
    public void inAppHeldByTheServerIsShownOnItsActivity() throws Exception {
        // The payload's context is the Activity class name, which ties the campaign to the
        // activity that is resumed below.
        JSONObject inApp = new JSONObject().put("campaign_id", "c1").put("content", "Share your walk")
                .put("payload", new JSONObject().put("context", Activity.class.getName()));
        holdOnServer(inApp);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsTracker tracker = new AnalyticsTracker(activity);
        tracker.onStart(activity);
        // The fetch and display are triggered by the resume, so the test waits for a dialog rather
        // than showing one itself.
        tracker.onResume(activity);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Searches the dialog's whole view tree for a TextView holding the campaign content.
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Share your walk"));
        dialog.dismiss();
        // Both the show and the dismissal must be recorded as interactions before the lifecycle is
        // ended.
        waitFor(() -> stored("IN_APP_SHOWN") && stored("IN_APP_CLOSE_CLICKED"));
        tracker.onPause(activity);
        tracker.onStop(activity);
    }

    @Test
    public void selfHandledInAppComesBackOnceItsDelayInSecondsHasPassed() throws Exception {
        // May be shown again 60 s after it was last shown; that was two minutes ago.
        JSONObject inApp = new JSONObject().put("campaign_id", "c2").put("type", InAppActivityManager.TYPE_SELF_HANDLED)
                .put("delay", 60).put("expiry", System.currentTimeMillis() + 3600000L);
        // The expiry is one hour (3600000 ms) ahead, so the campaign is still live when it is
        // checked.
        holdOnServer(inApp);
        // Fetches campaigns from the server into local storage, so that the callback below can
        // find this campaign.
        EventManager.getInstance(app).getInAppMessages(app, true);
        // Last shown 120000 ms ago, that is 120 s, which is more than the 60 s delay, so the
        // campaign is due again.
        InAppUtils.saveInAppShownTime(System.currentTimeMillis() - 120000L, app, "c2");

        // The callback is run directly with null arguments, and its result is cast to the due
        // message it chose.
        InAppMessage due = (InAppMessage) new SelfHandledInAppCallback(null).execute(app, null);
        assertEquals("c2", due.campaignId);
    }

    @Test
    public void pushHandedToTheListenerBecomesANotification() {
        // The receive action with the push_from extra is the intent the listener service
        // processes; the title and alert extras become the notification's title and text.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("push_from", "moengage")
                .putExtra("gcm_title", "Safer")
                .putExtra("gcm_alert", "Walk home with a guardian");
        // create then startCommand(0, 1) runs onStartCommand with no flags and start id 1,
        // delivering the intent once.
        Robolectric.buildService(MoEGCMListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Exactly one notification shows that the push was turned into a single notification.
        assertEquals(1, notifications.size());
        assertEquals("Safer", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Walk home with a guardian", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Depth-first search that returns the first TextView in pre-order whose text equals the
     * argument. It returns null when there is none.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
