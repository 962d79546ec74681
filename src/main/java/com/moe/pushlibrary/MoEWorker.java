package com.moe.pushlibrary;

import android.app.IntentService;
import android.content.Intent;

import unnamed.MoEController;

/**
 * Sends the stored interactions (extra DEAL_WITH_SENDING_DATA), started by the data sync alarm.
 */
public class MoEWorker extends IntentService {

    public MoEWorker() {
        super("MoEWorker");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("DEAL_WITH_SENDING_DATA", false))
            MoEController.sendInteractionData(this);
    }
}
