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
  public void onMessageReceived(String paramString, Bundle paramBundle)
  {
    // A null bundle is ignored. A bundle with "registration_id" is handled as a token update and
    // never as a push. Every other bundle goes to PushMessageHandler.
    if (paramBundle != null)
    {
      // The sender and message text are logged only when debug logging is on.
      if (AppUtils.isLoggingEnabled())
      {
        String str = paramBundle.getString("message");
        Log.d(AnalyticsTracker.TAG, "MoEGCMListenerService:From: " + paramString);
        Log.d(AnalyticsTracker.TAG, "MoEGCMListenerService:Message: " + str);
        AppUtils.logBundle(paramBundle);
      }
      if (paramBundle.containsKey("registration_id"))
      {
        String str = paramBundle.getString("registration_id");
        PushRegistrationHandler.getInstance(getApplicationContext()).handleRegistrationId(getApplicationContext(), str);
      }
      else
      {
        new PushMessageHandler().handleMessage(getApplicationContext(), paramBundle);
      }
    }
  }
}
