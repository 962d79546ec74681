/*
 * Receives GCM downstream messages and dispatches each non-null bundle. If the bundle carries a
 * "registration_id", it goes to the singleton registration handler; otherwise a fresh
 * PushMessageHandler treats it as a push message. A null bundle is ignored.
 */
package com.moengage.worker;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import unnamed.AnalyticsTracker;
import unnamed.AppUtils;
import unnamed.PushMessageHandler;
import unnamed.PushRegistrationHandler;

public class MoEGCMListenerService
  extends GcmListenerService
{
  @Override
  public void onMessageReceived(String from, Bundle data)
  {
    if (data != null)
    {
      // The bundle is logged only when app logging is on, so nothing is logged for pushes in
      // normal runs.
      if (AppUtils.isLoggingEnabled())
      {
        String message = data.getString("message");
        Log.d(AnalyticsTracker.TAG, "MoEGCMListenerService:From: " + from);
        Log.d(AnalyticsTracker.TAG, "MoEGCMListenerService:Message: " + message);
        AppUtils.logBundle(data);
      }
      if (data.containsKey("registration_id"))
      {
        String registrationId = data.getString("registration_id");
        PushRegistrationHandler.getInstance(getApplicationContext()).handleRegistrationId(getApplicationContext(), registrationId);
      }
      else
      {
        new PushMessageHandler().handleMessage(getApplicationContext(), data);
      }
    }
  }
}
