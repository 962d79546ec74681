/*
 * Application subclass that sets up multidex, analytics and crash handling at process start.
 * onCreate publishes the instance that the static helpers reach through getInstance, so those
 * helpers need onCreate to have run first. Screen views and events go to the APP analytics
 * tracker, and each call turns on advertising-id collection.
 */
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

public class AppLoader
  extends BaseApplication
{
  /**
   * Stays null until onCreate assigns it.
   */
  private static AppLoader instance;
  public static boolean initialized = false;
  public static boolean started = false;
  
  public static synchronized AppLoader getInstance()
  {
    return instance;
  }
  
  public static void handleNotification(TrackingEvent event)
  {
    // getInstance returns null before onCreate, so calling this then throws NullPointerException.
    getInstance().configure(event.category, event.action, event.label);
  }
  
  public static void init(String screenName)
  {
    getInstance().initWithId(screenName);
  }
  
  public static void logEvent(String tag, String message)
  {
    Crashlytics.getInstance().core.log(911, tag, message);
  }
  
  @Override
  public void attachBaseContext(Context base)
  {
    // Must run before super and before any other class loading, so that classes in secondary dex
    // files resolve once the app starts.
    MultiDex.install(base);
    super.attachBaseContext(base);
  }
  
  /**
   * Each call re-enables advertising-id collection before sending the event hit.
   */
  public void configure(String category, String action, String label)
  {
    Tracker tracker = getSdkInstance();
    tracker.enableAdvertisingIdCollection(true);
    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
    tracker.send(eventBuilder.setCategory(category).setAction(action).setLabel(label).build());
  }
  
  public void handleUncaughtException(Thread thread, Throwable throwable)
  {
    // The null selection deletes every row of the BLE connection table before the process exits
    // with status 1.
    getContentResolver().delete(BleDeviceConnectionTable.contentUri, null, null);
    Log.d("SAFER", "handleUncaughtException");
    throwable.printStackTrace();
    System.exit(1);
  }
  
  public void initWithId(String screenName)
  {
    Tracker tracker = getSdkInstance();
    tracker.enableAdvertisingIdCollection(true);
    tracker.setScreenName(screenName);
    HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
    tracker.send(screenViewBuilder.build());
    // Sends queued hits right away instead of waiting for the next automatic dispatch.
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
    // The expedited sync is requested only after the profile is completed. It runs before the
    // instance and analytics are set up.
    if (PreferenceStore.isProfileCompleted(this)) {
      SaferSyncAdapter.requestExpeditedSync(this);
    }
    instance = this;
    Analytics.initialize(this);
    Analytics.getInstance().getTracker(AnalyticsTarget.APP);
    // Installed last, so crashes during the earlier setup steps still go to the previous default
    // handler.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
  }
}
