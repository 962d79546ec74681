/*
 * Drives the profile screen under Robolectric against a LocalServer that each test instance starts
 * and tearDown stops. Tests that need a signed-in user first get a verification code and trade it
 * for an access code through ApiClient3, using call, which idles the main looper until the
 * callback has stored a reply. startProfile grants the permission list and binds the analytics
 * service before it builds the activity, so preferences must be set before it is called. Each test
 * then works the screen through dialogs, clicks and activity results, and checks preferences,
 * started intents, server state or the shown image.
 */
package com.velrolio.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.moe.pushlibrary.internal.MoEService;
import com.ralrolor.mobihelp.activity.InterstitialActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.velrolio.android.R;
import com.velrolio.AppTestRunner;
import com.velrolio.Start;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalServer;
import unnamed.ApiClient3;
import unnamed.JsonResponseCallback;
import unnamed.PreferenceStore;
import unnamed.SaferUtils;
import unnamed.Storage;

/** The profile screen's email change and help entries against the local server stand-in. */
@RunWith(AppTestRunner.class)
public class ProfileActivityTest {
    /**
     * Used as the primary contact and as the key for the user record read from server state; the
     * avatar file in the profiles directory is named after it too.
     */
    private static final String PHONE = "9800000101";

    /**
     * Started in a field initializer, so JUnit's fresh instance for each test gives each test its
     * own server, which tearDown stops.
     */
    private final LocalServer server = startServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by the callback that call hands out and read by its polling lambda; call resets it
     * to null first, so an earlier reply cannot end the next wait.
     */
    private JSONObject reply;

    /**
     * Wraps the checked IOException so the server can start from a field initializer; a failed
     * start fails the test with an AssertionError.
     */
    private static LocalServer startServer() {
        try {
            return LocalServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls at most 500 times, running queued main-looper tasks and then sleeping 20 ms, so a wait
     * lasts about 10 seconds at most. Idling runs posted work, such as response callbacks, which
     * would otherwise stay queued. The final check fails with "timed out" if the condition never
     * became true.
     */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Lets a test write an asynchronous request inline: the request receives a callback that
     * stores the response, and the method returns once that is non-null. A request that answers
     * with null never ends the wait and times out.
     */
    private JSONObject call(java.util.function.Consumer<JsonResponseCallback> request) throws InterruptedException {
        reply = null;
        request.accept(response -> reply = response);
        idleUntil(() -> reply != null);
        return reply;
    }

    /**
     * Depth-first search in child order that returns the first EditText it reaches, or null if
     * there is none; it finds the dialog's input without knowing its id.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ProfileActivity startProfile() {
        // Grants the same eleven permissions the splash routing test checks before the screen is
        // created.
        shadowOf(app).grantPermissions(SplashRoutingTest.PERMISSIONS);
        // The analytics SDK binds its service from every screen; here it gets a messenger that
        // takes its messages.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MoEService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        // setup takes the activity through creation to a resumed, visible state, so its views and
        // listeners exist on return.
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Test
    public void newEmailIsSavedSentAndVerificationRequested() throws Exception {
        // The code returned by the server is exchanged for an access code, and storing that code
        // lets the profile's later server calls act for this user.
        String code = call(cb -> ApiClient3.sendVerificationCode(app, PHONE, "91", cb)).getString("verificationCode");
        String accessCode = call(cb -> ApiClient3.verifyCode(app, PHONE, code, "91", cb)).getString("accessCode");
        PreferenceStore.setAccessCode(app, accessCode);
        PreferenceStore.setPrimaryContact(app, PHONE);
        PreferenceStore.setEmail(app, "old@example.com");
        ProfileActivity activity = startProfile();

        // "Not my address": the email dialog opens with the current address.
        ProfileActivity.cancelEmailChange(activity);
        // Runs the posted work so that the email dialog is showing and getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = findEditText(dialog.getWindow().getDecorView());
        field.setText("new@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The preference and the on-screen field are checked at once, while the server copy is
        // only polled for, because it arrives through an asynchronous request.
        assertEquals("new@example.com", PreferenceStore.getEmail(app));
        assertEquals("new@example.com", ProfileActivity.getEmailView(activity).getText().toString());
        idleUntil(() -> "new@example.com".equals(server.state().user(PHONE).optString("email")));
        // After the saved change the verification link is requested (the stand-in then counts it verified).
        idleUntil(() -> server.state().user(PHONE).optBoolean("emailVerification"));
    }

    @Test
    public void liveChatConfiguresHelpDeskAndOpensSupport() throws Exception {
        PreferenceStore.setRalrolorUrl(app, "https://help.desk.example");
        PreferenceStore.setRalrolorClient(app, "app-key");
        PreferenceStore.setRalrolorApiKeys(app, "app-secret");
        // The first-run chat flag is committed as false before the screen is built, because the
        // click reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_RUN_CHAT_SUPPORT", false).commit();
        ProfileActivity activity = startProfile();

        activity.findViewById(R.id.profile_live_chat).performClick();

        // The click copies the stored help-desk URL into the help-desk library's Storage before it
        // starts that library's InterstitialActivity.
        assertEquals("https://help.desk.example", new Storage(app).getDomainUrl());
        assertEquals(InterstitialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void takeAPhotoRowOpensTheCamera() throws Exception {
        PreferenceStore.setPrimaryContact(app, PHONE);
        PreferenceStore.setEmailVerified(app, true);
        ProfileActivity activity = startProfile();
        ProfileActivity.getProfileImage(activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Writes a rendering of the source dialog under target/screens; the test runs in native
        // graphics mode so the rendering has real pixels.
        Start.saveScreen(dialog.getWindow().getDecorView(), new File("target/screens", "profile-photo-source.png"));
        ListView sources = dialog.findViewById(R.id.about_dialog_list_view);
        // Matches the row by its label rather than by its position; every row whose text equals
        // the camera label is clicked.
        for (int row = 0; row < sources.getCount(); row++) {
            if (activity.getString(R.string.avatar_from_camera).equals(sources.getItemAtPosition(row))) {
                sources.performItemClick(null, row, 0);
            }
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void cameraPhotoOpensTheCropScreenOnce() throws Exception {
        PreferenceStore.setPrimaryContact(app, PHONE);
        PreferenceStore.setEmailVerified(app, true);
        ProfileActivity activity = startProfile();
        ProfileActivity.getProfileImage(activity).performClick();
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.about_dialog_list_view);
        // Clicks row 1 by position, which the gallery test relies on being the row after "from
        // gallery" (row 0).
        sources.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The capture intent carries the Uri the camera must write to, and the crop request must
        // reuse it because the camera answers with an intent that has no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The camera wrote the picture to the given output and answers with an empty intent.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(output, crop.intent.getParcelableExtra("URI"));
        // A second null read proves that the result started exactly one crop screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoIsCroppedUploadedAndShown() throws Exception {
        String code = call(cb -> ApiClient3.sendVerificationCode(app, PHONE, "91", cb)).getString("verificationCode");
        String accessCode = call(cb -> ApiClient3.verifyCode(app, PHONE, code, "91", cb)).getString("accessCode");
        PreferenceStore.setAccessCode(app, accessCode);
        PreferenceStore.setPrimaryContact(app, PHONE);
        PreferenceStore.setEmailVerified(app, true);
        // The gallery's picture, and the device's picture store where the crop screen saves (first row).
        Uri picked = Uri.parse("content://com.example.gallery/picture/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 100x100 PNG; PNG is lossless, so the quality argument has no effect.
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Each read of the picked Uri gets a new stream over the same PNG bytes.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        Uri stored = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream store = new ByteArrayOutputStream();
        // The stored Uri writes into one shared in-memory buffer, and its reads wrap the buffer's
        // bytes at read time, so a read sees what the crop saved.
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(stored, () -> store);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(stored, () -> new ByteArrayInputStream(store.toByteArray()));
        ProfileActivity activity = startProfile();

        // Camera button, then "from gallery" (row 0); the gallery answers with the picked picture.
        ProfileActivity.getProfileImage(activity).performClick();
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.about_dialog_list_view);
        sources.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The crop screen gets the picture; its result comes back to the profile.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getParcelableExtra("URI"));
        // Builds the crop screen from the very intent the profile started and sets a 60x40 crop
        // rectangle (10,20 to 70,60) before the save menu item is clicked.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ((CropImageView) cropper.findViewById(R.id.cropImageView)).setCropRect(new Rect(10, 20, 70, 60));
        shadowOf(cropper).clickMenuItem(R.id.getImage);
        // Runs the crop screen's posted work so its result code and intent are set before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Hands the crop screen's result back to the profile as if the crop had returned.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Robolectric's MediaStore.Images.Media.getBitmap hands back a blank 100x100 picture instead of
        // the crop, so the crop's size is not followed here (CropImageActivityTest shows it); the
        // avatar file the profile writes is what the server must hold and the screen must show.
        File avatar = new File(SaferUtils.getProfilesDir(app), PHONE);
        // Waits until the server record holds a photo URL, then downloads it and compares it byte
        // for byte with the avatar file.
        idleUntil(() -> !server.state().user(PHONE).optString("photo").isEmpty());
        try (InputStream in = new URL(server.state().user(PHONE).getString("photo")).openStream()) {
            assertArrayEquals(Files.readAllBytes(avatar.toPath()), in.readAllBytes());
        }
        Bitmap saved = BitmapFactory.decodeFile(avatar.getPath());
        // Polls because the image view may update later; it passes once the drawable's bitmap
        // matches the decoded avatar file pixel for pixel.
        idleUntil(() -> ((BitmapDrawable) ProfileActivity.getProfileImageView(activity).getDrawable()).getBitmap().sameAs(saved));
    }
}
