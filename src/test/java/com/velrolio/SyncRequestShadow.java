package com.velrolio;

import android.content.ContentResolver;
import android.content.SyncRequest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric shadows ContentResolver.requestSync(Account, String, Bundle) but not
 * requestSync(SyncRequest), which the app's periodic account sync uses; the host takes it here
 * (robolectric.properties registers it for every test and the start).
 */
@Implements(ContentResolver.class)
public class SyncRequestShadow extends ShadowContentResolver {
  @Implementation
  protected static void requestSync(SyncRequest request) {
  }
}
