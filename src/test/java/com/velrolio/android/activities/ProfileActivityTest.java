package com.velrolio.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.moe.pushlibrary.internal.MoEService;
import com.ralrolor.mobihelp.activity.InterstitialActivity;
import com.velrolio.android.R;
import com.velrolio.AppTestRunner;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalServer;
import unnamed.ApiClient3;
import unnamed.JsonResponseCallback;
import unnamed.PreferenceStore;
import unnamed.Storage;

/** The profile screen's email change and help entries against the local server stand-in. */
@RunWith(AppTestRunner.class)
public class ProfileActivityTest {
    private static final String PHONE = "9800000101";

    private final LocalServer server = startServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private JSONObject reply;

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

    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private JSONObject call(java.util.function.Consumer<JsonResponseCallback> request) throws InterruptedException {
        reply = null;
        request.accept(response -> reply = response);
        idleUntil(() -> reply != null);
        return reply;
    }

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
        shadowOf(app).grantPermissions(SplashRoutingTest.PERMISSIONS);
        // The analytics SDK binds its service from every screen; here it gets a messenger that
        // takes its messages.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MoEService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Test
    public void newEmailIsSavedSentAndVerificationRequested() throws Exception {
        String code = call(cb -> ApiClient3.sendVerificationCode(app, PHONE, "91", cb)).getString("verificationCode");
        String accessCode = call(cb -> ApiClient3.verifyCode(app, PHONE, code, "91", cb)).getString("accessCode");
        PreferenceStore.setAccessCode(app, accessCode);
        PreferenceStore.setPrimaryContact(app, PHONE);
        PreferenceStore.setEmail(app, "old@example.com");
        ProfileActivity activity = startProfile();

        // "Not my address": the email dialog opens with the current address.
        ProfileActivity.cancelEmailChange(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = findEditText(dialog.getWindow().getDecorView());
        field.setText("new@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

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
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_RUN_CHAT_SUPPORT", false).commit();
        ProfileActivity activity = startProfile();

        activity.findViewById(R.id.profile_live_chat).performClick();

        assertEquals("https://help.desk.example", new Storage(app).getDomainUrl());
        assertEquals(InterstitialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
