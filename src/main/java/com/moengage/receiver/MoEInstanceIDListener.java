package com.moengage.receiver;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.moengage.push.MoEPushWorker;

/**
 * This class is used to get Registration id from GCM
 *
 */
public class MoEInstanceIDListener extends InstanceIDListenerService
{
  /**
   * Registration is delegated to MoEPushWorker, and the MOE_REG_REQ extra marks this start as a
   * registration request.
   */
  @Override
  public void onTokenRefresh()
  {
    Intent intent = new Intent(getApplicationContext(), MoEPushWorker.class);
    intent.putExtra("MOE_REG_REQ", true);
    startService(intent);
  }
}
