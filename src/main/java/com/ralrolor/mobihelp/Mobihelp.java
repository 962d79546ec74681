package com.ralrolor.mobihelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrolor.mobihelp.activity.FeedbackActivity;
import com.ralrolor.mobihelp.activity.InterstitialActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ServiceHelper;
import unnamed.Storage;

/**
 * Entry point of the help-desk SDK: init with a config, then open the support screens or a
 * feedback form. Everything the screens need is kept in Storage.
 */
public final class Mobihelp {

    /**
     * Extra key/value pairs sent with every ticket of this process.
     */
    private static final Map<String, String> customData = new LinkedHashMap<>();

    private Mobihelp() {
    }

    /**
     * Keeps the config and asks the help desk for the app's settings (feedback type, solution
     * tags, unread count, account state).
     */
    public static void init(Context context, MobihelpConfig config) {
        new Storage(context).setConfig(config.getDomainUrl(), config.getAppKey(), config.getAppSecret());
        ServiceHelper.dispatchInit(context);
    }

    /**
     * Opens the solutions for the stored tags; the user goes on from there.
     */
    public static void showSupport(Activity activity) {
        activity.startActivity(new Intent(activity, InterstitialActivity.class));
    }

    /**
     * Opens the feedback form with the request's subject and description filled in.
     */
    public static void showFeedback(Context context, FeedbackRequest request) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!TextUtils.isEmpty(request.getSubject())) {
            intent.putExtra("ticket_subject", request.getSubject());
        }
        if (!TextUtils.isEmpty(request.getDescription())) {
            intent.putExtra("ticket_desc", request.getDescription());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Replies on the user's tickets not read yet, as last reported by the help desk.
     */
    public static int getUnreadCount(Context context) {
        return new Storage(context).getUnreadCount();
    }

    public static void addCustomData(String key, String value) {
        customData.put(key, value);
    }

    public static Map<String, String> getCustomData() {
        return customData;
    }
}
