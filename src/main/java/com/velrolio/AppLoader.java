package com.velrolio;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import unnamed.AnalyticsTarget;
import unnamed.Analytics;
import unnamed.BaseApplication;
import unnamed.BleDeviceConnectionTable;
import unnamed.CrashHandler;
import unnamed.PreferenceStore;
import unnamed.SaferSyncAdapter;
import unnamed.TrackingEvent;

/**
 * instance is set in onCreate, so the static helpers throw NullPointerException if called before
 * then.
 */
public class AppLoader
  extends BaseApplication
{
  private static AppLoader instance;
  public static boolean initialized = false;
  public static boolean started = false;
  
  public static synchronized AppLoader getInstance()
  {
    return instance;
  }
  
  public static void handleNotification(TrackingEvent paramEvent)
  {
    getInstance().configure(paramEvent.category, paramEvent.action, paramEvent.label);
  }
  
  public static void init(String paramString)
  {
    getInstance().initWithId(paramString);
  }
  
  public static void logEvent(String paramString1, String paramString2)
  {
    Crashlytics.getInstance().core.log(911, paramString1, paramString2);
  }
  
  @Override
  public void attachBaseContext(Context paramContext)
  {
    MultiDex.install(paramContext);
    super.attachBaseContext(paramContext);
  }
  
  /**
   * Each call re-enables advertising-id collection before sending the event hit.
   */
  public void configure(String paramString1, String paramString2, String paramString3)
  {
    Tracker localTracker = getSdkInstance();
    localTracker.enableAdvertisingIdCollection(true);
    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
    HitBuilders.EventBuilder eventBuilder2 = eventBuilder.setCategory(paramString1);
    HitBuilders.EventBuilder eventBuilder3 = eventBuilder2.setAction(paramString2);
    HitBuilders.EventBuilder eventBuilder4 = eventBuilder3.setLabel(paramString3);
    localTracker.send(eventBuilder4.build());
  }
  
  /**
   * Deletes BleDeviceConnectionTable rows with no selection, then exits with status 1, so the
   * process never continues after a crash.
   */
  public void handleUncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    getContentResolver().delete(BleDeviceConnectionTable.contentUri, null, null);
    Log.d("SAFER", "handleUncaughtException");
    paramThrowable.printStackTrace();
    System.exit(1);
  }
  
  public void initWithId(String paramString)
  {
    Tracker localTracker = getSdkInstance();
    localTracker.enableAdvertisingIdCollection(true);
    localTracker.setScreenName(paramString);
    HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
    localTracker.send(screenViewBuilder.build());
    GoogleAnalytics.getInstance(this).dispatchLocalHits();
  }
  
  public synchronized Tracker getSdkInstance()
  {
    return Analytics.getInstance().getTracker(AnalyticsTarget.APP);
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    // This sync request runs before instance is assigned and before Analytics is initialized.
    if (PreferenceStore.isProfileCompleted(this)) {
      SaferSyncAdapter.requestExpeditedSync(this);
    }
    instance = this;
    Analytics.initialize(this);
    Analytics.getInstance().getTracker(AnalyticsTarget.APP);
    // Installed last, so exceptions thrown earlier in onCreate still reach the previous default
    // handler.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
  }
}
