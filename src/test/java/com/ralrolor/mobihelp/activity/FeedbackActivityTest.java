/*
 * Robolectric tests that drive the help-desk activities end to end against a LocalServer that is
 * started before and stopped after each test. Storage is preset with a help-desk configuration.
 * The tests seed the server through its JSON endpoints with post, start activities from intents,
 * and wait with idleUntil, which keeps running the main looper while background work completes.
 * They cover the tag-filtered solutions redirect, an agent note appearing in a conversation, a
 * feedback ticket with a picked image, and the refusal of a non-local image.
 */
package com.ralrolor.mobihelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrolor.mobihelp.Mobihelp;
import com.ralrolor.mobihelp.MobihelpConfig;
import com.ralrolor.mobihelp.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.LocalServer;
import unnamed.Storage;

/** The help-desk screens (feedback form, conversation, filtered solutions) against the local server stand-in. */
@RunWith(AppTestRunner.class)
public class FeedbackActivityTest {
    /**
     * Only feedbackWithImageReachesHelpDesk registers bytes for this URI with the shadow content
     * resolver; it stands for an image picked from the device's media store.
     */
    private static final Uri IMAGE = Uri.parse("content://media/external/images/media/7");

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // All seeding and every check in a test go through this instance, which tearDown stops.
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Writes the help-desk URL and credentials before any activity reads them.
        new Storage(app).setConfig("https://help.desk.example", "app-key", "app-secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FeedbackActivity openForm() {
        // ticket_subject becomes the bracketed prefix of the ticket subject: "Bug" plus the
        // description gives "[Bug] The map does not load".
        Intent intent = new Intent(app, FeedbackActivity.class).putExtra("ticket_subject", "Bug");
        // setup() takes the activity through create, start and resume, so its fields exist before
        // they are filled in.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.mobihelp_feedback_name)).setText("Asha");
        ((EditText) activity.findViewById(R.id.mobihelp_feedback_email)).setText("asha@example.com");
        ((EditText) activity.findViewById(R.id.mobihelp_feedback_problem_description)).setText("The map does not load");
        return activity;
    }

    /** Taps the add-attachment icon and answers the picker with the given image. */
    private void pick(FeedbackActivity activity, Uri image) {
        activity.findViewById(R.id.mobihelp_feedback_add_attachment_icon).performClick();
        // Starting an activity for a result records the intent in two lists. This takes it from
        // the for-result list, and the next call drops it from the started list, so later waits
        // for a next activity see only what the form starts afterwards.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        // Answers the picker with RESULT_OK and the image URI as data, delivered to the activity's
        // onActivityResult.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds in all; each round idles the main looper so
        // callbacks posted from background threads run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final check after the loop fails the test with "timed out" if the condition never
        // held.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** POSTs the body to the stand-in's path and hands back its JSON reply. */
    private JSONObject post(String path, JSONObject body) throws Exception {
        // A plain OkHttpClient talks to the server directly, apart from the app's own client;
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoArticlesTaggedForTheAppOpenTheFilteredList() throws Exception {
        // Seeds the server with the app's tag "walk" and two articles that both carry it, one of
        // them also tagged "share".
        post("/mobihelp/desk", new JSONObject().put("tags", new JSONArray().put("walk")));
        post("/mobihelp/desk", new JSONObject().put("article", new JSONObject().put("title", "Start a walk")
                .put("tags", new JSONArray().put("walk")).put("body", "<p>Tap Safer Walk.</p>")));
        post("/mobihelp/desk", new JSONObject().put("article", new JSONObject().put("title", "Share a walk")
                .put("tags", new JSONArray().put("walk").put("share")).put("body", "<p>Pick guardians.</p>")));
        // The wait below ends once Storage holds exactly the one seeded tag under
        // TAGS_FOR_FILTERED_SOLUTIONS, so InterstitialActivity has tags to look up.
        Mobihelp.init(app, new MobihelpConfig("https://help.desk.example", "app-key", "app-secret"));
        idleUntil(() -> new Storage(app).getJsonArray("TAGS_FOR_FILTERED_SOLUTIONS").length() == 1);

        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
        Start.saveScreen(activity.getWindow().getDecorView(), new File("target/screens", "interstitial.png"));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolutionArticleActivity.class.getName(), next.getComponent().getClassName());
        // Two matching articles lead to the filtered-list URL, built from the configured base URL
        // and the tag walk, rather than to a single article.
        assertEquals("https://help.desk.example/support/solutions?tags=walk", next.getStringExtra("articleId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void agentsNoteShowsInTheConversation() throws Exception {
        // Creates the ticket directly on the server, takes its id from data.ticket_id and attaches
        // the agent note to that id.
        String id = post("/mobihelp/api/tickets", new JSONObject().put("description", "The map does not load"))
                .getJSONObject("data").getString("ticket_id");
        post("/mobihelp/desk", new JSONObject().put("note", new JSONObject().put("ticket_id", id)
                .put("body", "Please turn on location and try again.")));

        Intent intent = new Intent(app, ConversationActivity.class).putExtra("ticket_id", id)
                .putExtra("ticket_desc", "The map does not load").putExtra("tickt_time", "today");
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        ListView notes = activity.findViewById(R.id.mobihelp_conversation_notes);
        // Waits for two rows; the assertion below expects the agent note in the second.
        idleUntil(() -> notes.getCount() == 2);
        Start.saveScreen(activity.getWindow().getDecorView(), new File("target/screens", "conversation.png"));

        assertEquals("Please turn on location and try again.", notes.getItemAtPosition(1));
    }

    @Test
    public void feedbackWithImageReachesHelpDesk() throws Exception {
        // A 40x30 PNG is served for IMAGE so the width can be checked after the app re-encodes the
        // attachment.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(IMAGE,
                () -> new ByteArrayInputStream(png.toByteArray()));
        FeedbackActivity activity = openForm();

        pick(activity, IMAGE);
        // Submitting only after the form has stored the picked image as its attachment path.
        idleUntil(() -> FeedbackActivity.getAttachmentPath(activity) != null);
        shadowOf(activity).clickMenuItem(R.id.mobihelp_menu_item_submit);
        idleUntil(() -> !server.state().posted("/mobihelp/api/tickets").isEmpty());

        List<JSONObject> tickets = server.state().posted("/mobihelp/api/tickets");
        // Accepts either shape of recorded request: the JSON nested under "body" or the object
        // itself.
        JSONObject ticket = tickets.get(0).has("body") ? tickets.get(0).getJSONObject("body") : tickets.get(0);
        assertEquals("The map does not load", ticket.getString("description"));
        assertEquals("[Bug] The map does not load", ticket.getString("subject"));
        assertEquals("asha@example.com", ticket.getString("email"));
        // Decoding the Base64 attachment and finding width 40 shows that the picked image itself
        // was sent.
        byte[] jpeg = Base64.decode(ticket.getJSONObject("attachment").getString("data"), Base64.DEFAULT);
        assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        // The help desk's answer opens the ticket's conversation.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("ticket_id"));
    }

    @Test
    public void pickedFileThatIsNoLocalImageIsRefused() throws Exception {
        FeedbackActivity activity = openForm();

        // An https URI is not a local image, so the form must refuse it with the invalid-image
        // toast and keep no attachment.
        pick(activity, Uri.parse("https://elsewhere.example/picture.png"));

        assertEquals(activity.getString(R.string.mobihelp_error_invalid_image), ShadowToast.getTextOfLatestToast());
        assertEquals(null, FeedbackActivity.getAttachmentPath(activity));
    }
}
