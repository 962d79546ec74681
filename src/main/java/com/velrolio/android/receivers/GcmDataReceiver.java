/*
 * Acts on push messages according to their id field. Some messages mark a guardian as accepted in
 * the stored JSON of an SOS or walk and post a notification. Some delete a friend row, and several
 * only request an expedited sync. onMessageReceived is the single entry point: it skips everything
 * unless the profile is completed, dispatches to the private handlers, passes some messages to the
 * push router, and on devices before Lollipop may stop UiNotifyService. Each notification uses the
 * message id as its notification id, so a later message with the same id replaces the earlier one.
 */
package com.velrolio.android.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.velrolio.android.Alert;
import com.velrolio.android.R;
import com.velrolio.android.activities.SaferWalkContactListActivity;
import com.velrolio.android.services.UiNotifyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FriendDbHelper;
import unnamed.NotificationHelper;
import unnamed.PreferenceStore;
import unnamed.PushRouter;
import unnamed.SaferSyncAdapter;
import unnamed.SaferUtils;
import unnamed.SaferwalkActorsTable;
import unnamed.SosTable;

public class GcmDataReceiver extends GcmListenerService {

    /**
     * Marks the guardian whose primaryContact equals actorNo as accepted inside the SOS row's
     * guardiansJSONArray, then notifies with a name-prefixed text. Only the first matching
     * guardian changes, and the whole array is written back as one string. Example: array
     * [{primaryContact:"555",user_id:"42"}] with actorNo "555" sets that entry's status to
     * accepted and later uses friend 42's display name. If no SOS row matches, the payload's
     * message is shown unchanged.
     */
    private void handleSosAccepted(Bundle data,String messageId){
        String sos_Id=data.getString("sosId");
        String message=data.getString("message");
        String actorNo = data.getString("actorNo");
        String actorName=actorNo;
        // actorName falls back to the raw number when the payload carries no name.
        if (data.containsKey("actorName")) {
            actorName = data.getString("actorName");
        }

        Cursor sosCursor=getContentResolver().query(SosTable.contentUri,null,"sosId=?",new String[]{sos_Id},null);
        if (sosCursor.getCount() >0){
            sosCursor.moveToFirst();
            String guardianArrayJson=sosCursor.getString(sosCursor.getColumnIndex("guardiansJSONArray"));
            // Stays empty when no guardian matches or parsing fails, which selects the title-cased
            // payload name below.
            String userId="";

            try {
                JSONArray guardianAcceptedArray = new JSONArray(guardianArrayJson);
                for (int i = 0; i < guardianAcceptedArray.length(); i++) {
                    JSONObject guardianJsonObject = guardianAcceptedArray.getJSONObject(i);
                    if (guardianJsonObject.getString("primaryContact").equals(actorNo)) {
                        userId = guardianJsonObject.getString("user_id");
                        // Same object as guardianJsonObject; put mutates the array in place, so
                        // guardianAcceptedArray.toString() carries the new status.
                        JSONObject jsonObject = guardianAcceptedArray.getJSONObject(i);
                        jsonObject.put("status", "accepted");
                        //Update database
                        ContentValues values = new ContentValues();
                        values.put("guardiansJSONArray", guardianAcceptedArray.toString());
                        // Writes the array to every SOS row with this sosId.
                        int updateCount = getContentResolver().update(SosTable.contentUri, values, "sosId=?", new String[]{sos_Id});
                        if (updateCount > 0) {
                            Log.d("GcmReceiver", "onSosAccepted :" + updateCount);

                        }

                        break;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A known user id lets the local friend record supply the display name; otherwise the
            // payload name or number is title-cased. Either way message is rebuilt, replacing the
            // payload text.
            if (!TextUtils.isEmpty(userId)) {
                FriendDbHelper friendDbHelper=FriendDbHelper.create(this);
                actorName=SaferUtils.getFriendDisplayName(this,friendDbHelper.getFriend(userId));
                message=actorName+getString(R.string.sos_accepted_short_msg);
            }else{
                actorName= SaferUtils.toTitleCase(actorName);
                message=actorName+getString(R.string.sos_accepted_short_msg);

            }

        }
        sosCursor.close();
        showNotification("SAFER",message,new Intent(this, Alert.class),messageId);


    }
    /**
     * Builds a high-priority, auto-cancelling notification whose tap opens intent. setFlags
     * replaces any flags the caller set with FLAG_ACTIVITY_CLEAR_TASK, and the fromGCM extra is
     * added to the intent before it is wrapped.
     */
    private void showNotification(String title,String message,Intent intent,String messageId){
        intent.putExtra("fromGCM",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationCompat.Builder builder=
                new NotificationCompat.Builder(this)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setTicker(message)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_push_notify_white)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.safer_push_icon));
        // Accent colour and category are applied only on API 21 and later.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            builder.setColor(ContextCompat.getColor(this,R.color.material_deep_teal_500));
            builder.setCategory(Notification.CATEGORY_MESSAGE);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent matching an existing one
        // reuses it and has its extras replaced.
        PendingIntent pendingIntent= TaskStackBuilder.create(this).addNextIntent(intent).getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        final Notification notification=builder.build();
        NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // messageId must parse as an int; a non-numeric id throws NumberFormatException, which
        // reaches the catch in onMessageReceived.
        notificationManager.notify(Integer.parseInt(messageId),notification);


    }


    /**
     * Broadcasts the verification action, then records the verified state in preferences; data and
     * messageId are not read.
     */
    private void handleEmailVerification(Bundle data,String messageId){

        Intent i=new Intent("com.velrolio.android.activities.ProfileActivity.ACTION_EMAIL_VERIFICATION");
        sendBroadcast(i);
        PreferenceStore.setEmailVerified(getApplicationContext(),true);


    }

    /**
     * Applies the same guardian-acceptance update as handleSosAccepted to the walk's actorJson
     * column. Rows are read newest first (_ID DESC) and only the first row's JSON is parsed, but
     * the update writes that array to every row with this saferwalk_id. The notification shows the
     * payload message unchanged and opens the walk contact list.
     */
    private void handleSaferWalkAccepted(Bundle data,String messageId){
        String message=data.getString("message");
        String actorNo = data.getString("actorNo");
        String saferWalkId=data.getString("saferWalkId");

        String actorName=actorNo;

        if (data.containsKey("actorName")) {
            actorName = data.getString("actorName");
        }
        Cursor saferWalkCursor=getContentResolver().query(SaferwalkActorsTable.contentUri,null,"saferwalk_id=?",new String[]{saferWalkId},"_ID DESC");
        if (saferWalkCursor.getCount() >0){
            saferWalkCursor.moveToFirst();
            String guardianArrayJson=saferWalkCursor.getString(saferWalkCursor.getColumnIndex("actorJson"));
            try {
                JSONArray guardianAcceptedArray = new JSONArray(guardianArrayJson);
                for (int i = 0; i < guardianAcceptedArray.length(); i++) {
                    JSONObject guardianJsonObject = guardianAcceptedArray.getJSONObject(i);
                    if (guardianJsonObject.getString("primaryContact").equals(actorNo)) {
                        JSONObject jsonObject = guardianAcceptedArray.getJSONObject(i);
                        jsonObject.put("status", "accepted");
                        //Update database
                        ContentValues values = new ContentValues();
                        values.put("actorJson", guardianAcceptedArray.toString());
                        int updateCount = getContentResolver().update(SaferwalkActorsTable.contentUri, values, "saferwalk_id=?", new String[]{saferWalkId});
                        if (updateCount > 0) {
                            Log.d("GcmReceiver", "onSWFriendAccepted :" + updateCount);

                        }

                        break;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saferWalkCursor.close();
        showNotification("SAFER",message,new Intent(this,SaferWalkContactListActivity.class),messageId);

    }

    /**
     * Deletes the friend row named by member_id; the caller then requests a sync.
     */
    private void handleMemberRemoved(Bundle data,String messageId){
        String userId=data.getString("member_id");
        //Remove member from DB.

        FriendDbHelper friendDbHelper=FriendDbHelper.create(this);
        friendDbHelper.deleteFriend(userId);

    }

    /**
     * Runs the same local delete as handleMemberRemoved, keyed by ward_id.
     */
    private void handleWardRemoved(Bundle data,String messageId){
        String message=data.getString("message");
        String userId=data.getString("ward_id");
        //Remove ward from DB.

        FriendDbHelper friendDbHelper=FriendDbHelper.create(this);
        friendDbHelper.deleteFriend(userId);
    }

    /**
     * One catch guards everything in the try, so a failing handler or parse stops the rest of the
     * dispatch but still lets the pre-Lollipop block below run.
     */
    @Override
    public void onMessageReceived(String message, Bundle data) {
        super.onMessageReceived(message, data);
        Log.d("GcmReceiver", data.toString());

            //If user is not profile completed no message receives
        try {
            // Without a completed profile nothing is handled, not even the pre-Lollipop service
            // check, since return leaves the method.
            if(!PreferenceStore.isProfileCompleted(this)){
                return;
            }
            //Ask the BLE service for the tracker battery
            if(NotificationHelper.hasLastDevice(this)){
                // Any push, whatever its id, triggers this battery request when a device is
                // remembered.
                Intent i=new Intent("bleConnection.ConnectionService.action.GET_BATTERY");
                sendBroadcast(i);
            }

            // A missing id leaves the empty string, which matches no case.
            String messageId="";

            if (data.containsKey("id")) {
                 messageId=data.getString("id");
            }

            switch (messageId) {
                case "123":
                    handleEmailVerification(data, messageId);

                    break;
                case "125":
                    handleSosAccepted(data,messageId);

                    break;

                // These four ids only request an expedited sync; 120 and 108 below also delete the
                // local friend row first.
                case "116":
                    SaferSyncAdapter.requestExpeditedSync(this);
                    break;
                case "118":
                    SaferSyncAdapter.requestExpeditedSync(this);
                    break;
                case "117":
                    SaferSyncAdapter.requestExpeditedSync(this);
                    break;
                case "119":
                    SaferSyncAdapter.requestExpeditedSync(this);
                    break;
                case "120":
                    handleMemberRemoved(data,messageId);
                    SaferSyncAdapter.requestExpeditedSync(this);
                    break;
                case "108":
                    handleWardRemoved(data,messageId);
                    SaferSyncAdapter.requestExpeditedSync(this);
                    break;
                case "124":
                        handleSaferWalkAccepted(data,messageId);
                    break;
            }


            // Checked independently of the id switch, so one message can be both dispatched and
            // passed to the push handler.
            if(data.containsKey("push_from")){
                if(data.getString("push_from").equals("moengage")){
                    PushRouter.getInstance(this).getPushHandler().handleMessage(this, data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Before Lollipop, a push stops UiNotifyService when the ServiceActive preference records
        // it as running.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){

            SharedPreferences sharedPreferences=getSharedPreferences("ServiceActive",0);
            boolean service_running= sharedPreferences.getBoolean("value",false);
            if (service_running){
                //Stop Service
                Intent i=new Intent(this, UiNotifyService.class);
                stopService(i);
            }
            else {
                String messageId="";
                if(data!=null) {

                    if (data.containsKey("id")) {
                        messageId = data.getString("id");
                    }

                    switch (messageId) {
                        case "116":
                        case "113":
                        case "117":
                        case "102":
                        case "104":
                        case "109":
                        case "105":
                        case "110":
                        case "125":
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
