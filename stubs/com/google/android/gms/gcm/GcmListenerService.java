// Stand-in for Google Cloud Messaging (play-services-gcm): not served in a support-library version (the served line needs AndroidX).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Receives messages by intent: a started intent with action com.google.android.c2dm.intent.RECEIVE
 * reaches onMessageReceived(from, extras) (message_type "deleted_messages", "send_event" and
 * "send_error" reach the other callbacks). Delivered on the thread that starts the service.
 */
public abstract class GcmListenerService extends Service {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String type = extras.getString("message_type");
            String from = extras.getString("from");
            extras.remove("message_type");
            extras.remove("from");
            if (type == null || GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(type)) {
                onMessageReceived(from, extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(type)) {
                onDeletedMessages();
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_EVENT.equals(type)) {
                onMessageSent(extras.getString("google.message_id"));
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(type)) {
                onSendError(extras.getString("google.message_id"), extras.getString("error"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }
}
