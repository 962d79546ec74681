/*
 * Turns an SDK push bundle into a system notification and later recognises the app launch that
 * notification causes. handleMessage builds a launch intent for the named activity, or for the
 * app's launcher, copies every push extra onto it, adds a generated notification id and posts the
 * notification. handleIntent looks for that id on an incoming intent and reports it once to
 * AnalyticsTracker.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

/**
 * Shows an SDK push ("gcm_alert", optional "gcm_title" and "gcm_activityName") as a notification
 * that opens the app with the push extras, and reports the click when the app is opened from it.
 */
public class PushMessageHandler {

    static final String EXTRA_NOTIFICATION_ID = "moe_notification_id";
    static final String CHANNEL_ID = "moe_push";

    public PushMessageHandler() {
    }

    public void handleMessage(Context context, Bundle data) {
        String alert = data.getString("gcm_alert");
        // Pushes without alert text are dropped; a missing title falls back to the app's label.
        if (TextUtils.isEmpty(alert))
            return;
        String title = data.getString("gcm_title");
        if (TextUtils.isEmpty(title))
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Intent launch;
        String activityName = data.getString("gcm_activityName");
        if (!TextUtils.isEmpty(activityName)) {
            launch = new Intent().setClassName(context, activityName);
        } else {
            launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        // With no launch target, such as an app with no launcher activity, no notification is
        // posted.
        if (launch == null)
            return;
        // Masking off the sign bit keeps the id non-negative, which handleIntent relies on to tell
        // it apart from its -1 default. The same id is the PendingIntent request code, so separate
        // notifications keep separate extras under FLAG_UPDATE_CURRENT.
        int notificationId = (int) (System.currentTimeMillis() & 0x7fffffff);
        launch.putExtras(data);
        // Stored as a long because handleIntent reads it back with getLongExtra.
        launch.putExtra(EXTRA_NOTIFICATION_ID, (long) notificationId);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later, the notification's channel has to exist before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Uses the app's icon, or a system icon when the app has none.
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_more;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alert))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(notificationId, builder.build());
    }

    /**
     * An intent opened from one of these notifications reports the click once.
     */
    public void handleIntent(Context context, Intent intent) {
        long notificationId = intent.getLongExtra(EXTRA_NOTIFICATION_ID, -1L);
        if (notificationId < 0)
            return;
        // Removing the extra makes any later pass over the same intent return early, so the click
        // is reported once.
        intent.removeExtra(EXTRA_NOTIFICATION_ID);
        AnalyticsTracker.getInstance(context).getController().trackSessionTime(notificationId);
    }
}
