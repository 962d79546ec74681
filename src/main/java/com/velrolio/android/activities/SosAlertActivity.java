/*
 * Runs a cancellable countdown before an SOS alert is sent, and mirrors it both on screen and in a
 * notification. onCreate builds the cancel dialog and the SendSosRunnable, posts the first
 * notification and starts ticking through triggerAlert. Each tick through tickCountdown refreshes
 * the notification, vibrates and decrements countdown. Sending goes through restartCountdown,
 * which clears queued ticks and posts the send task on a second handler; cancelling clears the
 * ticks and asks for confirmation. The notification buttons broadcast the two actions this
 * activity registers cancelReceiver for, and onDestroy stops the ticks, removes the notification
 * and unregisters.
 */
package com.velrolio.android.activities;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.velrolio.android.R;

import unnamed.AlertBroadcastReceiver;
import unnamed.AlertTickRunnable;
import unnamed.BaseSaferActivity;
import unnamed.CancelAlertClickListener;
import unnamed.ConfirmClickListener;
import unnamed.DialogCancelListener;
import unnamed.LocationSettingsListener;
import unnamed.SaferUtils;
import unnamed.SendSosRunnable;

// INSTANT ALERT

public class SosAlertActivity extends BaseSaferActivity implements View.OnClickListener {

    /**
     * Built once in onCreate and not cancelable, so the user must answer yes or no; back and the
     * cancel label both show it and halt the ticks.
     */
    private Dialog cancelDialog;
    private Animation pulseAnimation;
    public Button cancelButton;
    /**
     * stopCountdown removes tickTask only from this handler, so ticks must be queued here to be
     * stoppable; helpers get it through getCountdownHandler.
     */
    private Handler uiHandler;
    private NotificationManager notificationManager;
    /**
     * Holds only the send task, kept apart from uiHandler so that stopping the ticks does not drop
     * a send already posted; removePendingMessages clears both.
     */
    private Handler countdownHandler;
    private Runnable countdownTask;
    /**
     * tickCountdown shows this value and then decrements it while it is zero or more. Starting
     * from 10, the screen shows 10 down to 0 over 11 ticks and the value ends at -1, after which
     * ticks do nothing.
     */
    public int countdown = 10;  // in seconds
    /**
     * Tick spacing in milliseconds, handed out by getCountdownInterval.
     */
    private int timeoutMillis = 1000; // one second
    private TextView countText;
    private String tag = "SosAlertActivity";
    /**
     * Public so the helper classes can reach it; triggerAlert runs it directly once, and
     * stopCountdown removes it from uiHandler.
     */
    public Runnable tickTask = new AlertTickRunnable(this);
    /**
     * Registered in onCreate for the send-now and cancel actions, and unregistered in onDestroy.
     */
    BroadcastReceiver cancelReceiver = new AlertBroadcastReceiver(this);
    private TextView cancelLabel;
    /**
     * Set to true only when the launching intent carries from_activity with the value true.
     */
    public boolean fromActivity = false;

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it pauses the countdown and asks for confirmation, as
        // the cancel label does.
        cancelDialog.show();
        stopCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This only pauses the countdown; whether the alert is really dropped depends on the
            // dialog answer, which goes to CancelAlertClickListener or ConfirmClickListener.
            case R.id.lblTapCancel:
                // cancel the alert
                stopCountdown();
                cancelDialog.show();
                break;

            // This is the send-now path: the remaining ticks are skipped and the send task is
            // queued at once.
            case R.id.btnCancel:
                // stop the countdown and run the send task
                restartCountdown();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_alert);

        // The extra is checked for presence and then read with a default of false.
        if (getIntent().hasExtra("from_activity")) {
            if (getIntent().getBooleanExtra("from_activity", false)) {
                fromActivity = true;
            }
        }

        // Must be fetched before showAlertNotification below, which posts through it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_pulse);
        countText = (TextView) findViewById(R.id.txtCountDown);
        cancelLabel = (TextView) findViewById(R.id.lblTapCancel);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        countText = (TextView) findViewById(R.id.txtCountDown);
        // Setting lable to be underlined
        cancelLabel.setPaintFlags(cancelLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        cancelLabel.setText(getResources().getString(R.string.cancel_alert));
        cancelLabel.setOnClickListener(this);
        // setting the cancel button to be clickable
        cancelButton.setClickable(true);
        cancelButton.setOnClickListener(this);
        uiHandler = new Handler();

        // creating the dialog that opens when the alert is cancelled
        cancelDialog = new AlertDialog.Builder(this).
                setMessage(getString(R.string.cancel_alert_confirmation)).
                setCancelable(false).
                setPositiveButton(getString(R.string.yes), new CancelAlertClickListener(this)).
                setNegativeButton(getString(R.string.no), new ConfirmClickListener(this)).
                create();

        // creating the handler for the send task
        countdownHandler = new Handler();

        // creating the send task
        countdownTask = new SendSosRunnable(this);

        // show the notification for the first time
        showAlertNotification(countdown);
        // The first tick runs at once on this thread. It posts the notification again with the
        // same starting count, shows it on screen and then decrements countdown before onCreate
        // returns.
        triggerAlert();

        // Listens for the same two actions that the notification buttons broadcast, so tapping
        // them while this activity exists reaches cancelReceiver.
        IntentFilter filter = new IntentFilter("com.velrolio.core.services.BleService.ACTION_INSTANT_ALERT");
        filter.addAction("com.velrolio.android.activities.SosAlertActivity.ACTION_CANCEL_ALERT");
        registerReceiver(cancelReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued ticks but not a send task already posted on countdownHandler.
        stopCountdown();
        // Same id 1515 that showAlertNotification posts under, so the countdown notification goes
        // away with the activity.
        notificationManager.cancel(1515);
        // The cancel action is broadcast on every destroy, whatever ended the screen, while
        // cancelReceiver is still registered.
        sendBroadcast(new Intent("com.velrolio.android.activities.SosAlertActivity.ACTION_CANCEL_ALERT"));
        unregisterReceiver(cancelReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at start; 130 is passed to SaferUtils.hasPermissions
        // as is.
        boolean hasPermission = SaferUtils.hasPermissions(this, 130);
        if (!hasPermission) {

            // finish leads to onDestroy, which stops the countdown and broadcasts the cancel
            // action.
            startActivity(new Intent(this, PermissionScreenActivity.class));
            finish();
        } else {
            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS being off only brings up a prompt; the countdown keeps running behind the
            // dialog.
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGpsDialog();
            }
        }
    }

    private void showAlertNotification(int counter) {
        // One request code serves all three PendingIntents. They stay distinct because one targets
        // an activity and the two broadcasts carry different actions, and FLAG_UPDATE_CURRENT lets
        // each refresh reuse them.
        int requestId = 1515;
        Intent openActivityIntent = new Intent(this, SosAlertActivity.class);
        // CLEAR_TOP together with SINGLE_TOP delivers the tap to the running instance instead of
        // starting a second countdown.
        openActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent openActivity = PendingIntent.getActivity(this, requestId, openActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent sendAlertIntent = new Intent("com.velrolio.core.services.BleService.ACTION_INSTANT_ALERT");
        PendingIntent sendAlert = PendingIntent.getBroadcast(this, requestId, sendAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent("com.velrolio.android.activities.SosAlertActivity.ACTION_CANCEL_ALERT");
        PendingIntent cancelAlert = PendingIntent.getBroadcast(this, requestId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The text ends with the count; for example, counter 7 gives the message string followed
        // by "7 sec...". Auto-cancel removes the notification on tap, but the next tick posts it
        // again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_ic_4) // small white icon
                .setPriority(Notification.PRIORITY_MAX) // priority -> stick to the top permanently
                .setContentTitle((CharSequence) getString(R.string.instant_alert_notif_title)) // notification title
                .setContentText(getString(R.string.instant_alert_notif_msg) + String.valueOf(counter) + " sec...")
                .setContentIntent(openActivity)
                .addAction(R.drawable.ic_call_white_24dp, getString(R.string.send_now), sendAlert) // intent to send the alert now
                .addAction(R.drawable.ic_clear_white_24dp, getString(R.string.cancel_alert), cancelAlert) // intent to cancel the alert
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        // Colour and category are applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(this, R.color.danger_red)); // background color of the notification
            builder.setCategory("msg");
        }
        Notification instantAlertNotification = builder.build();
        // Posting under the fixed id 1515 replaces the earlier notification, so every tick updates
        // one entry instead of stacking new ones.
        notificationManager.notify(1515, instantAlertNotification);
    }

    /**
     * Stops the countdown and posts the send task
     */
    private void restartCountdown() {
        // Ticks stop first, so the on-screen count does not keep running once the send is queued.
        stopCountdown();
        // The task is posted rather than run inline, so it executes on a later loop turn;
        // removePendingMessages can still withdraw it before then.
        countdownHandler.post(countdownTask);
    }

    /**
     * Shows the dialog asking to turn on the GPS
     */
    private void showGpsDialog() {
        // Yes goes to LocationSettingsListener and No to DialogCancelListener. The dialog cannot
        // be dismissed otherwise, and a new one is built on each resume while GPS is off.
        AlertDialog.Builder gpsRequestDialog = new AlertDialog.Builder(this);
        gpsRequestDialog.setMessage(getString(R.string.turn_on_gps)).setCancelable(false)
                .setPositiveButton("Yes", new LocationSettingsListener(this))
                .setNegativeButton("No", new DialogCancelListener(this));
        Dialog dialog = gpsRequestDialog.create();
        dialog.show();
    }

    /**
     * Starts the countdown
     */
    public void triggerAlert() {
        // Runs the first tick on the calling thread rather than posting it.
        tickTask.run();
    }

    /**
     * Stops the countdown
     */
    public void stopCountdown() {
        // Only queued ticks are removed and countdown is not reset, so a later triggerAlert
        // continues from the remaining value.
        uiHandler.removeCallbacks(tickTask);
    }

    /**
     * Runs one tick of the countdown
     */
    public void tickCountdown() {
        // Once the count has passed 0 the tick has no effect; showing 0 is the last visible tick.
        if (countdown >= 0) {
            showAlertNotification(countdown);

            // this will get the service.
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            // Will start the vibration for 500 milliseconds.
            v.vibrate(500);

            countText.setText(String.valueOf(countdown));
            countText.startAnimation(pulseAnimation);
            // The decrement comes after the display, so the first tick shows the full starting
            // value.
            countdown--;
        }
    }

    /**
     * Removes the send task if it is still waiting, and any queued tick, so nothing is sent.
     */
    public void removePendingMessages() {
        countdownHandler.removeCallbacks(countdownTask);
        stopCountdown();
    }

    // Accessors used by the listener, runnable and callback classes.

    public static void sendAlert(SosAlertActivity activity) {
        // Static entry for the helper classes; sends at once, in the same way as the send-now
        // button.
        activity.restartCountdown();
    }

    public static NotificationManager getNotificationManager(SosAlertActivity activity) {
        return activity.notificationManager;
    }

    public static Handler getCountdownHandler(SosAlertActivity activity) {
        // Returns uiHandler, the handler stopCountdown clears tickTask from, not countdownHandler.
        return activity.uiHandler;
    }

    public static int getCountdownInterval(SosAlertActivity activity) {
        return activity.timeoutMillis;
    }

    public static Handler getSendHandler(SosAlertActivity activity) {
        // Returns countdownHandler, where the send task is posted.
        return activity.countdownHandler;
    }

    public static Runnable getSendRunnable(SosAlertActivity activity) {
        return activity.countdownTask;
    }

    public static String getLogTag(SosAlertActivity activity) {
        return activity.tag;
    }
}
