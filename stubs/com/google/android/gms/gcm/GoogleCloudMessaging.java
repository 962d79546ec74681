// Stand-in for Google Cloud Messaging (play-services-gcm): not served in a support-library version (the served line needs AndroidX).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Tokens come from the local InstanceID; upstream messages are kept (see getSentMessages), not sent. */
public class GoogleCloudMessaging {
    /**
     * Unlike the real client, which sends upstream messages over the network, send(...) here only
     * stores a copy of each message, with its to, message id and time to live, in a list.
     */
    public static final String INSTANCE_ID_SCOPE = "GCM";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_EVENT = "send_event";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static GoogleCloudMessaging instance;
    private final Context context;
    private final List<Bundle> sent = new ArrayList<>();

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        return InstanceID.getInstance(context).getToken(String.join(",", senderIds), INSTANCE_ID_SCOPE);
    }

    public void unregister() throws IOException {
        InstanceID.getInstance(context).deleteInstanceID();
    }

    public void send(String to, String msgId, long timeToLive, Bundle data) throws IOException {
        Bundle message = new Bundle(data);
        message.putString("to", to);
        message.putString("google.message_id", msgId);
        message.putLong("google.ttl", timeToLive);
        synchronized (sent) {
            sent.add(message);
        }
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
        send(to, msgId, -1L, data);
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    public void close() {
    }

    /** Stand-in accessor: the upstream messages send(...) kept. */
    public List<Bundle> getSentMessages() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
