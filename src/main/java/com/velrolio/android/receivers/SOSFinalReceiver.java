/*
 * Handles many broadcast actions in one onReceive switch. It opens the SOS screens and reacts to
 * Bluetooth and tracker connection events by starting and stopping the connection, scan and
 * reconnect services. It also shows or clears prompts and notifications, starts dial and SMS
 * screens for a friend, and forwards connectivity changes as a local broadcast. Each call stores
 * its context in the public context field, and the boot and connect-yes cases hand the receiver
 * itself to runnables that are posted to a Handler rather than run inline.
 */
package com.velrolio.android.receivers;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velrolio.android.Alert;
import com.velrolio.android.R;
import com.velrolio.android.activities.SosAlertActivity;
import com.velrolio.android.activities.SosSMSActivity;
import com.velrolio.bleconnection.services.ConnectionService;
import com.velrolio.bleconnection.services.ReconnectService;
import com.velrolio.bleconnection.services.ScanService;

import java.util.List;

import unnamed.NotificationHelper;
import unnamed.PreferenceStore;
import unnamed.ReconnectLoopRunnable;
import unnamed.ReconnectStartRunnable;
import unnamed.SaferSyncAdapter;
import unnamed.SosTable;

public class SOSFinalReceiver extends BroadcastReceiver {
    public Context context;
	
	private String emergencyNumber ="0913";
    private boolean sosDispatched =false;
    /**
     * new Handler() binds to the looper of the thread that constructs the receiver.
     */
    public Handler handler = new Handler();
    /**
     * Built with a reference to this receiver; only the boot case posts it.
     */
    Runnable delayedTask = new ReconnectLoopRunnable(this);

    /**
     * A null active network, as when nothing is connected, counts as unavailable.
     */
    private boolean isNetworkAvailable(Context con) {
        final ConnectivityManager connMgr = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }
	@Override
	public void onReceive(Context ctx, Intent receivedIntent) {

        Log.d("SOSFinalReceiver","onReceive Action: "+receivedIntent.getAction());
        // Overwritten on every broadcast, so it holds the context of the most recent one.
        context=ctx;

        switch (receivedIntent.getAction()) {
            case "com.velrolio.android.ACTION_SYNC_DATA":
                SaferSyncAdapter.requestExpeditedSync(ctx);
                break;
            case "com.velrolio.android.SOS":

                ActivityManager manager=(ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                // Asks for at most one task, the front one.
                List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);

                if (!taskInfo.isEmpty()) {
                Log.d("SOSFinalReceiver", taskInfo.get(0).topActivity.getClass().getSimpleName());
                Log.d("SOSFinalReceiver", taskInfo.get(0).topActivity.getClassName());
                Log.d("SOSFinalReceiver", taskInfo.get(0).topActivity.getShortClassName());
                Log.d("SOSFinalReceiver", taskInfo.get(0).topActivity.getPackageName());
                Log.d("SOSFinalReceiver", taskInfo.get(0).topActivity.getClass().getName());
                Log.d("SOSFinalReceiver", taskInfo.get(0).topActivity.getClass().getCanonicalName());
                }

                // An empty task list maps to the empty string and falls to default, so the SOS
                // screen opens unless Alert is already on top. NEW_TASK is needed because a
                // receiver's context is not an activity.
                switch (taskInfo.isEmpty() ? "" : taskInfo.get(0).topActivity.getClassName()) {
                    case "com.velrolio.android.Alert":
                        //Do nothing Already in Alert
                        break;

                    default:
                        Intent intent = new Intent(ctx, SosAlertActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);

                        break;
                }

                break;
            case "com.leaf.safer.SOSFinalReceiver.SOS_STICKY_CLICKED":
                //Sticky notification opens the screen of the ongoing SOS
                Cursor cursor = null;
                // Ongoing SOS rows are sorted by _id, and only the first, lowest _id, is used.
                cursor=ctx.getContentResolver().query(
                        SosTable.contentUri,
                        null,
                        "onGoing=?",
                        new String[]{"true"},"_id");
                if (cursor.getCount()>0){
                    cursor.moveToFirst();
                    String internetHardware=cursor.getString(cursor.getColumnIndex("internet"));
                    String creatorId= cursor.getString(cursor.getColumnIndex("creatorId"));
                    // Only the SOS creator is routed, and for anyone else nothing opens. The
                    // internet column picks Alert when it reads true, otherwise the SMS screen.
                    if(creatorId.equals(PreferenceStore.getId(ctx))) {
                        if (internetHardware.equals("true")) {
                            //Intent will be for internet
                            receivedIntent.setClass(ctx, Alert.class);

                        } else {
                            receivedIntent.setClass(ctx, SosSMSActivity.class);

                        }
                        // The received intent is reused, keeping its action and extras; setFlags
                        // replaces its flags.
                        receivedIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(receivedIntent);
                    }
                }
                cursor.close();
                break;
            case "com.velrolio.core.services.BleService.ACTION_BATTERY_LOW":
                // Warns when more than six hours have passed since the last battery warning or the
                // helper returns -1; a value of 7 shows the warning, 6 does not.
                if (PreferenceStore.hoursSinceBatteryNotification(ctx) > 6 || PreferenceStore.hoursSinceBatteryNotification(ctx)==-1)
                    NotificationHelper.showBatteryWarning(ctx);
                break;
            case "com.velrolio.core.services.BleService.ACTION_NO_GUARDIAN":
                Toast.makeText(ctx,ctx.getString(R.string.no_guardian),Toast.LENGTH_LONG).show();
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Defaults to ERROR when the extra is absent, which matches no case below.
                final int BLUETOOTH_STATE = receivedIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
                switch (BLUETOOTH_STATE) {
                    case BluetoothAdapter.STATE_OFF:
                        // With a remembered device it prompts to reconnect, restarts the
                        // connection service by stopping then starting it, and stops scanning and
                        // reconnecting.
                        if (NotificationHelper.hasLastDevice(ctx)){
                            NotificationHelper.showConnectPrompt(ctx);
                            ConnectionService.stopConnectionService(ctx);
                            ConnectionService.start(ctx);
                            ScanService.stop(ctx);
                            ReconnectService.stop(ctx);
                        }

                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:

                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Clears the same notification id that BLE_CONNECTED and both
                        // connect-answer cases clear, then starts reconnecting.
                        NotificationHelper.cancelNotification(ctx, 852868178);
                        ReconnectService.start(ctx);

                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:

                        break;
                }
                break;
            case "bleConnection.ConnectionService.action.BLE_CONNECTED":
                ReconnectService.stop(ctx);
                NotificationHelper.cancelNotification(ctx, 852868179);
                NotificationHelper.cancelNotification(ctx, 852868178);
                break;
            case "bleConnection.ConnectionService.action.BLE_REMOVED":
                // Beyond the BLE_CONNECTED cleanup, it also stops scanning, starts the connection
                // service and cancels a third notification.
                ReconnectService.stop(ctx);
                ScanService.stop(ctx);
                ConnectionService.start(ctx);
                NotificationHelper.cancelNotification(ctx, 852868179);
                NotificationHelper.cancelNotification(ctx, 852868178);
                NotificationHelper.cancelNotification(ctx, 1554544);


                break;
            case "bleConnection.ConnectionService.action.BLE_DISTANCE_DISCONNECTED":
                // Stopping before starting gives the reconnect service a fresh start instead of
                // leaving a running one as it is.
                ReconnectService.stop(ctx);
                ConnectionService.start(ctx);
                ReconnectService.start(ctx);
                break;
            // The standard and vendor boot actions share one branch; it acts only when a connected
            // device value is stored, showing the prompt and posting delayedTask.
            case Intent.ACTION_BOOT_COMPLETED:
            case "com.htc.intent.action.BOOT_COMPLETED":
            case "com.htc.intent.action.QUICKBOOT_POWERON":


                if(!TextUtils.isEmpty(PreferenceStore.getConnectedDevice(ctx))){

                    NotificationHelper.showReconnectPrompt(ctx);
                    handler.post(delayedTask);

                    break;
                }
                break;
            case "BTService_Connect_YES":

                NotificationHelper.cancelNotification(ctx, 852868178);
                NotificationHelper.cancelNotification(ctx, 852868179);
                // All three services are stopped by explicit intent before the restart runnable is
                // posted to the main looper, so it runs after this onReceive finishes.
                ctx.stopService(new Intent(ctx,ReconnectService.class));
                ctx.stopService(new Intent(ctx,ScanService.class));
                ctx.stopService(new Intent(ctx,ConnectionService.class));

                new Handler(Looper.getMainLooper()).post(new ReconnectStartRunnable(this,ctx));
                break;

            case "BTService_Connect_NO":
                NotificationHelper.cancelNotification(ctx, 852868178);
                NotificationHelper.cancelNotification(ctx, 852868179);
                break;
            case "com.velrolio.android.CALL_TO_FRIEND":

                // The contact extra is appended to tel:, and a missing extra gives the text null.
                // ACTION_DIAL opens the dialer without placing the call, and notification_id
                // defaults to 109 when absent.
                Intent callForFriend = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + receivedIntent.getStringExtra("contact")));
                callForFriend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationHelper.cancelNotification(ctx, receivedIntent.getIntExtra("notification_id",109));
                ctx.startActivity(callForFriend);

                break;
            case "com.velrolio.android.MESSAGE_TO_FRIEND":

                // Same pattern with smsto:, opening an SMS composer addressed to the contact.
                Intent messageForFriend = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + receivedIntent.getStringExtra("contact")));
                messageForFriend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationHelper.cancelNotification(ctx, receivedIntent.getIntExtra("notification_id",109));
                ctx.startActivity(messageForFriend);


                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // The same action is sent in both states; the internet extra, AVAL or NOT, carries
                // the result, and only receivers in this process get it.
                Intent msgrcv = new Intent("internet_not_available");
                if (isNetworkAvailable(ctx)) {
                    msgrcv.putExtra("internet", "AVAL");
                } else {
                    msgrcv.putExtra("internet", "NOT");
                }
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(msgrcv);

                break;
        }
	}

}
