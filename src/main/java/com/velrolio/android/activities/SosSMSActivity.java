/*
 * Sends one SOS text message when the screen opens and reports its progress. onCreate loads
 * guardians, registers smsStatusReceiver for four actions and builds the matching PendingIntents.
 * It then checks SosTable for a row with onGoing true: if one exists it only reports that,
 * otherwise it sends either to the sos_number resource (stored code IN) or to the first guardian
 * in the adapter. The static accessors let SosSmsResultReceiver and the listener classes read the
 * status view, swap the progress dialog, flip ongoing, run sendSosSms, draw temporary SOS ids and
 * dial numbers. Back and the toolbar home button ask for confirmation instead of leaving.
 */
package com.velrolio.android.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import com.velrolio.android.R;
import com.velrolio.android.customviews.TextViewRegular;

import java.util.ArrayList;

import unnamed.BackButtonListener;
import unnamed.BaseSaferActivity;
import unnamed.CallButtonListener;
import unnamed.DismissDialogListener;
import unnamed.FriendDbHelper;
import unnamed.FriendListAdapter;
import unnamed.PreferenceStore;
import unnamed.SaferUtils;
import unnamed.SosConfirmListener;
import unnamed.SosSmsResultReceiver;
import unnamed.SosTable;

public class SosSMSActivity extends BaseSaferActivity {

    /**
     * Raw list from FriendDbHelper.getGuardians, filled in onCreate before the adapter is built.
     */
    public ArrayList friends;
    ListView contactList;
    private FriendListAdapter contactAdapter;
    private TextViewRegular statusText;
    /**
     * Four broadcast PendingIntents, created in onCreate with request codes 12 to 15 and one
     * action each, so sent and delivered results for the help and SAFER messages reach
     * smsStatusReceiver as separate actions.
     */
    private PendingIntent sentHelpIntent;
    private PendingIntent deliveredHelpIntent;
    private PendingIntent sentSaferIntent;
    private PendingIntent deliveredSaferIntent;
    /**
     * Registered unconditionally in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver smsStatusReceiver = new SosSmsResultReceiver(this);
    private ProgressDialog progressDialog;
    /**
     * The dp10 dimension in pixels, truncated to int, and handed out through getImageSize.
     */
    private int paddingPx = 0;
    /**
     * Set when an ongoing SOS row exists at start; the receiver and listener classes read it
     * through shouldSendSms and change it through setSosActive.
     */
    private boolean ongoing = false;

    @Override
    public void onBackPressed() {
        // This dialog keeps the default cancelable setting, so tapping outside it dismisses it
        // without an answer.
        new AlertDialog.Builder(this).
                setMessage(getString(R.string.cancel_alert_confirmation)).
                setPositiveButton(getString(R.string.yes), new SosConfirmListener(this)).
                setNegativeButton(getString(R.string.no), new DismissDialogListener(this)).
                show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_sms);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.send_now));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FriendDbHelper dbHelper = FriendDbHelper.create(this);
        friends = dbHelper.getGuardians();

        paddingPx = (int) getResources().getDimension(R.dimen.dp10);

        statusText = (TextViewRegular) findViewById(R.id.statusText);
        contactList = (ListView) findViewById(R.id.contactList);
        contactAdapter = new FriendListAdapter(this);
        contactList.setAdapter(contactAdapter);

        /* Adding actions */
        IntentFilter filter = new IntentFilter();
        // These strings must match the intent actions built below exactly, or the send results
        // never arrive.
        filter.addAction("SosSMSActivity.ACTION.delivered.sms.help");
        filter.addAction("SosSMSActivity.ACTION.sent.sms.help");
        filter.addAction("SosSMSActivity.ACTION.delivered.sms.SAFER");
        filter.addAction("SosSMSActivity.ACTION.sent.sms.SAFER");

        /* Adding receiver */
        registerReceiver(smsStatusReceiver, filter);

        /* Preparing the intents */
        sentHelpIntent = PendingIntent.getBroadcast(SosSMSActivity.this, 12, new Intent("SosSMSActivity.ACTION.sent.sms.help"), PendingIntent.FLAG_UPDATE_CURRENT);
        deliveredHelpIntent = PendingIntent.getBroadcast(SosSMSActivity.this, 13, new Intent("SosSMSActivity.ACTION.delivered.sms.help"), PendingIntent.FLAG_UPDATE_CURRENT);
        sentSaferIntent = PendingIntent.getBroadcast(SosSMSActivity.this, 14, new Intent("SosSMSActivity.ACTION.sent.sms.SAFER"), PendingIntent.FLAG_UPDATE_CURRENT);
        deliveredSaferIntent = PendingIntent.getBroadcast(SosSMSActivity.this, 15, new Intent("SosSMSActivity.ACTION.delivered.sms.SAFER"), PendingIntent.FLAG_UPDATE_CURRENT);

        // The value is compared as the text "true", which String.valueOf(true) yields.
        String selection = "onGoing=?";
        String[] selectionArgs = {String.valueOf(true)};

        Cursor cursor = getContentResolver().query(SosTable.contentUri, null, selection, selectionArgs, "_id ASC");
        // Only the row count is used; the cursor is closed straight after counting.
        int ongoingCount = cursor.getCount();
        cursor.close();

        // An SOS already under way blocks any new message; only the status text changes.
        if (ongoingCount > 0) {
            statusText.setText(getString(R.string.sos_already_triggered));
            ongoing = true;
        } else if (PreferenceStore.getCode(this).equalsIgnoreCase("IN")) {
            // Without a ready SIM nothing is sent and no_sim_error is shown.
            if (SaferUtils.isSimReady(this)) {
                Location location = PreferenceStore.getLastLocation(this);
                String messageText;
                // The stored activity text is added as a fifth field only when it is non-empty.
                // The message reads msg1_saferwalk, latitude, longitude and primary contact,
                // separated by spaces, with the activity text at the end.
                if (!TextUtils.isEmpty(PreferenceStore.getSaferwalkActivity(this))) {
                    messageText = String.format("%s %s %s %s %s",
                            getString(R.string.msg1_saferwalk),
                            location.getLatitude(),
                            location.getLongitude(),
                            PreferenceStore.getPrimaryContact(this),
                            PreferenceStore.getSaferwalkActivity(this));
                } else {
                    messageText = String.format("%s %s %s %s",
                            getString(R.string.msg1_saferwalk),
                            location.getLatitude(),
                            location.getLongitude(),
                            PreferenceStore.getPrimaryContact(this));
                }

                // Only sending the message to the SOS number
                SmsManager.getDefault().sendTextMessage(getString(R.string.sos_number), null, messageText, sentHelpIntent, deliveredHelpIntent);
                // The status is set as soon as the message is handed to SmsManager; the real sent
                // and delivered results arrive later at smsStatusReceiver.
                statusText.setText(getString(R.string.sms_alert_sent));
            } else {
                statusText.setText(getString(R.string.no_sim_error));
            }
        } else {
            // Requires at least one guardian, since getFriend(0) is read below; when the SIM is
            // not ready or the adapter is empty, no_sim_error is shown.
            if (SaferUtils.isSimReady(this) && contactAdapter.getCount() > 0) {
                /* Starting the sos now */
                final Location lastLocation = PreferenceStore.getLastLocation(this);

                // test_sos_message is used as a format string filled with latitude, then
                // longitude.
                String messageText = String.format(getString(R.string.test_sos_message),
                        lastLocation.getLatitude(), lastLocation.getLongitude());
                // The destination is the phone number of the first guardian in the adapter.
                SmsManager.getDefault().sendTextMessage(contactAdapter.getFriend(0).getPhone(), null, messageText,
                        sentHelpIntent, deliveredHelpIntent);
                statusText.setText(getString(R.string.sms_alert_sent));
            } else {
                statusText.setText(getString(R.string.no_sim_error));
            }
        }

        findViewById(R.id.callFab).setOnClickListener(new CallButtonListener(this));
        findViewById(R.id.lblTapCancel).setOnClickListener(new BackButtonListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Always registered by this point, since onCreate registers it without conditions.
        unregisterReceiver(smsStatusReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home shows the back confirmation and then still falls through to super, whose
                // result is returned.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume; 130 is passed to SaferUtils.hasPermissions as is.
        boolean hasPermission = SaferUtils.hasPermissions(this, 130);
        if (!hasPermission) {
            startActivity(new Intent(this, PermissionScreenActivity.class));
            finish();
        }
    }

    private void dialNumber(String number) {
        // Plain concatenation: the number 100 gives tel:100.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        // Without CALL_PHONE granted, nothing happens and nothing is reported.
        if (ContextCompat.checkSelfPermission((Context) this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }

    /**
     * Second send path, reached through sendSmsMessages. It uses the same IN split as onCreate,
     * but with msg1 and the SAFER intents, or sos_message to the first guardian with the help
     * intents. There is no SIM check or empty-adapter check here, so a guardian must exist.
     */
    private void sendSosSms() {
        if (PreferenceStore.getCode(this).equalsIgnoreCase("IN")) {
            Location location = PreferenceStore.getLastLocation(this);
            String messageText;
            messageText = String.format("%s %s %s %s",
                    getString(R.string.msg1),
                    location.getLatitude(),
                    location.getLongitude(),
                    PreferenceStore.getPrimaryContact(this));
            // Only sending the message to the SOS number
            SmsManager.getDefault().sendTextMessage(getString(R.string.sos_number), null, messageText, sentSaferIntent, deliveredSaferIntent);
            statusText.setText(getString(R.string.sms_alert_sent));
        } else {
            final Location lastLocation = PreferenceStore.getLastLocation(this);

            String messageText = String.format(getString(R.string.sos_message),
                    lastLocation.getLatitude(), lastLocation.getLongitude());
            SmsManager.getDefault().sendTextMessage(contactAdapter.getFriend(0).getPhone(), null, messageText,
                    sentHelpIntent, deliveredHelpIntent);
            statusText.setText(getString(R.string.sms_alert_sent));
        }
    }

    /**
     * Builds "temp" plus a timestamp id plus a random id, and draws again by recursion while any
     * SosTable row already has that sosId; each attempt costs one query.
     */
    private String generateTempSosId() {
        String tempId = "temp" + SaferUtils.generateTimestampId() + SaferUtils.generateRandomId();

        String selection = "sosId=?";
        String[] selectionArgs = {tempId};

        Cursor cursor = getContentResolver().query(SosTable.contentUri, null, selection, selectionArgs, "_id ASC");
        boolean taken = cursor.getCount() > 0;
        cursor.close();
        if (taken) {
            return generateTempSosId();
        }
        return tempId;
    }

    // Accessors used by the listener and receiver classes.

    public static TextViewRegular getStatusView(SosSMSActivity activity) {
        return activity.statusText;
    }

    public static ProgressDialog getProgressDialog(SosSMSActivity activity) {
        return activity.progressDialog;
    }

    /**
     * Returns the value passed in, so callers can assign and use it in one expression.
     */
    public static ProgressDialog setProgressDialog(SosSMSActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    /**
     * Returns the value passed in, in the same way as setProgressDialog.
     */
    public static boolean setSosActive(SosSMSActivity activity, boolean ongoing) {
        activity.ongoing = ongoing;
        return ongoing;
    }

    public static boolean shouldSendSms(SosSMSActivity activity) {
        return activity.ongoing;
    }

    public static void sendSmsMessages(SosSMSActivity activity) {
        activity.sendSosSms();
    }

    /**
     * Each call draws a fresh id.
     */
    public static String getSosId(SosSMSActivity activity) {
        return activity.generateTempSosId();
    }

    public static void callNumber(SosSMSActivity activity, String number) {
        activity.dialNumber(number);
    }

    public static int getImageSize(SosSMSActivity activity) {
        return activity.paddingPx;
    }
}
