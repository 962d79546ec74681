/*
 * Runs long-lived location tracking for Safer Walk and SOS sessions as a sticky foreground Android
 * service. onCreate builds a GoogleApiClient and registers one broadcast receiver and three
 * content observers; onStartCommand reads stored SOS rows and the stored Safer Walk id to choose a
 * foreground notification and start a polling runnable. Calling connect() on the client leads to
 * onConnected, which requests fused location updates according to the action field, and those
 * updates flow into one shared LocationListener. The runnables, observers and receiver read and
 * change this service's private fields through the static accessors at the end, and onDestroy
 * undoes the registrations and clears pending handler callbacks.
 */
package com.velrolio.core.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.saferwalk.SaferWalkSummary;
import com.velrolio.core.HackActivity;

import java.util.GregorianCalendar;

import unnamed.LocationRequests;
import unnamed.FriendDbHelper;
import unnamed.SaferwalkLocationTable;
import unnamed.SosTable;
import unnamed.SosPostLocationTable;
import unnamed.LocationServiceListener;
import unnamed.LocationPollTask;
import unnamed.ServiceActionReceiver;
import unnamed.SaferWalkPollTask;
import unnamed.SosPollTask;
import unnamed.SaferWalkLocationTask;
import unnamed.SaferWalkCloseTask;
import unnamed.ContactsObserver;
import unnamed.LocationBinder;
import unnamed.SyncOwner;
import unnamed.LocationContentObserver;
import unnamed.PreferenceStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import unnamed.R;

/**
 * The service is itself the client's connection callback and failure listener, so after each
 * connect() the next step happens in onConnected here.
 */
public class LocationService extends Service implements ConnectionCallbacks, OnConnectionFailedListener {
    private GoogleApiClient apiClient;
    /**
     * Set to true by every method that calls startForeground and to false by
     * stopForegroundNotification; this class only writes it.
     */
    public boolean isForeground=false;
    /**
     * Returned from onBind, and built around this instance so that bound clients reach this
     * service.
     */
    private LocationBinder binder=new LocationBinder(this);
    /**
     * Starts empty, so onConnected requests nothing until the action is set. In this class only
     * onStartCommand sets it, and only while a Safer Walk id is stored.
     */
    private String action="";
    /**
     * The same listener instance is passed to both requestLocationUpdates and
     * removeLocationUpdates, so a removal matches the earlier request.
     */
    LocationListener locationListener=new LocationServiceListener(this);
    /**
     * Holds the Handler from the most recent start in onStartCommand or startSosForeground; each
     * of them replaces it with a new one.
     */
    private Handler handler=null;
    /**
     * Assigned only through setUpdateHandler; onDestroy clears its callbacks when it is non-null.
     */
    private Handler updateHandler=null;
    /**
     * Public, and never posted from within this class; safetyRunnable below is the same.
     */
    public Runnable locationUpdateRunnable=new LocationPollTask(this);
    private ContactsObserver contactsObserver;
    /**
     * Handles every action added to the filter in onCreate.
     */
    BroadcastReceiver receiver=new ServiceActionReceiver(this);
    private LocationManager locationManager;
    private LatLng lastLatLng = null;
    public Runnable safetyRunnable = new SaferWalkPollTask(this);
    private GregorianCalendar calendar;
    private long lastUpdateTime = 0;
    public Runnable startRunnable = new SosPollTask(this);
    public Runnable updateRunnable = new SaferWalkLocationTask(this);
    private LatLng targetLatLng = null;
    /**
     * distance and speed are read and written only through the static accessors.
     */
    private long distance=0;
    private double speed=0.000000;
    private LocationContentObserver settingsObserver;
    private SyncOwner sosObserver;
    private Location lastLocation;
    private Location previousLocation;
    /**
     * Created in showWalkCountdown and null until then, which is why onDestroy checks it before
     * clearing.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    /**
     * A failed connection is ignored, so onConnected does not run for that attempt and no updates
     * are requested.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only two actions lead to a request; with an empty or any other action the client stays
        // connected and receives nothing.
        if (action.equals("com.velrolio.core.services.LOCATION_SERVICE_GET")) {
            // From Android 6 location permissions are granted at runtime, so fine or coarse must
            // be held before requesting; below that they are granted at install and the request
            // goes straight through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, LocationRequests.PRIMARY, locationListener);
                }
            } else {
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, LocationRequests.PRIMARY, locationListener);
            }
        } else if (action.equals("com.velrolio.core.services.LAST_LOCATION")) {
            // Requests updates and then at once pushes the stored last location through the
            // listener, so a caller gets a value without waiting for a new fix.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, LocationRequests.PRIMARY, locationListener);
            sendLastLocation();
        }
    }

    /**
     * Only connects the client; updates are requested later in onConnected according to action, so
     * action must be set before this call, as onStartCommand does.
     */
    public void stopLocationUpdates() {
        apiClient.connect();
    }

    /**
     * Removes the shared listener's updates and disconnects the client, both only while it is
     * connected; on Android 6 and up this happens only while a location permission is held. Any
     * exception is printed and swallowed, so onDestroy carries on.
     */
    public void requestLocationUpdates() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if(apiClient.isConnected()) {
                        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
                        apiClient.disconnect();
                    }
                }
            } else {
                if(apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
                    apiClient.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * To get last location from LocationService
     */
    public void sendLastLocation() {
        // The stored location goes through the same onLocationChanged path as a live fix.
        Location location = PreferenceStore.getLastLocation(this);
        locationListener.onLocationChanged(location);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("LocationService", "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("LocationService", "onCreate");
        // The client is built here but not connected; connecting happens in stopLocationUpdates.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks((ConnectionCallbacks) this)
                .addOnConnectionFailedListener((OnConnectionFailedListener) this)
                .build();

        // Lists every action the receiver handles, including this service's own Safer Walk
        // notification taps and the broadcast GeofenceService sends on a transition.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velrolio.core.services.LAST_LOCATION");
        filter.addAction("com.velrolio.core.services.LOCATION_SERVICE_GET");
        filter.addAction("com.velrolio.core.services.LOCATION_SERVICE_STOP");
        filter.addAction("com.velrolio.core.services.GET_N_POST_LOCATION");
        filter.addAction("com.velrolio.core.services.STOP_LOCATION");
        filter.addAction("com.velrolio.core.services.START_SAFER_WALK");
        filter.addAction("com.velrolio.core.services.STOP_SAFER_WALK");
        filter.addAction("com.velrolio.core.services.GET_SAFER_WALK_START");
        filter.addAction("com.velrolio.core.services.GET_SAFER_WALK_STOP");
        filter.addAction("com.velrolio.core.GeofenceService.ACTION_ENTER");
        filter.addAction("com.velrolio.android.saferwalk.SaferWalkActivity.ACTION_YES");
        filter.addAction("com.velrolio.android.saferwalk.SaferWalkActivity.ACTION_NO");
        filter.addAction("com.velrolio.android.saferwalk.SAFER_WALK_FINISHED");
        filter.addAction("com.velrolio.guardian.SOS_FINISHED_GCM");
        filter.addAction("com.leaf.safer.SOSFinalReceiver.SW_STICKY_CLICKED");
        filter.addAction("com.leaf.safer.SW_CLOSE_CANCEL");
        // From Android 13 a runtime receiver can be given an export flag; RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Each observer gets a Handler created on the thread running onCreate, the main thread, so
        // its onChange runs there; the true argument also reports changes on descendant URIs.
        settingsObserver=new LocationContentObserver(this,new Handler());
        getContentResolver().registerContentObserver(SaferwalkLocationTable.contentUri,true,settingsObserver);
        sosObserver=new SyncOwner(this, new Handler());
        getContentResolver().registerContentObserver(SosPostLocationTable.contentUri,true, sosObserver);
        contactsObserver = new ContactsObserver(this, new Handler());
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("LocationService", "onDestroy");
        getContentResolver().unregisterContentObserver(settingsObserver);
        getContentResolver().unregisterContentObserver(sosObserver);
        getContentResolver().unregisterContentObserver(contactsObserver);
        unregisterReceiver(receiver);
        // Removes location updates and disconnects the client.
        requestLocationUpdates();
        // A null token removes every pending callback and message, so no runnable runs against the
        // destroyed service.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (updateHandler != null) updateHandler.removeCallbacksAndMessages(null);
        if (timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("LocationService", "onStartCommand");
        {
            // String.valueOf(true) is "true", so this selects rows whose onGoing column holds that
            // text, as startSosForeground does; ordering by _id makes moveToFirst pick the lowest
            // id.
            boolean isOnGoing = true;
            String msg = getString(R.string.Sos_Data_Saving);
            Cursor sosCursor = getContentResolver().query(SosTable.contentUri, null, "onGoing=?", new String[]{String.valueOf(isOnGoing)}, "_id");
            if (sosCursor.getCount() > 0) {
                sosCursor.moveToFirst();
                String friendId = sosCursor.getString(sosCursor.getColumnIndex("creatorId"));
                // If the first ongoing SOS was created by the current user the own-message text is
                // used; otherwise the friend's display name is put in front of the sending text.
                if (friendId.equals(PreferenceStore.getId(this))) {
                    msg = getString(R.string.sending_notification_you);
                } else {
                    msg = FriendDbHelper.create(this).getFriend(friendId).getDisplayName() + getString(R.string.sending_notification);
                }
                // Foreground starts here only when at least one ongoing SOS row exists.
                startForegroundNotification(msg);
            }
            sosCursor.close();
        }
        // A non-empty stored Safer Walk id means a walk is active, including when the service is
        // recreated after START_STICKY.
        if (!TextUtils.isEmpty(PreferenceStore.getSaferWalkId(this))) {
            // Must be set before connecting, because onConnected reads it to decide what to
            // request.
            action = "com.velrolio.core.services.LOCATION_SERVICE_GET";
            stopLocationUpdates();
            lastLocation = PreferenceStore.getLastLocation(this);
            // Replaces the handler field and posts SaferWalkLocationTask once, right away, on the
            // main thread.
            handler = new Handler();
            handler.post(updateRunnable);
            startWalkForeground();
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("LocationService", "onTaskRemoved");
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        Intent hackIntent = new Intent(this, HackActivity.class);
        hackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(hackIntent);
    }

    /**
     * Posts a Safer Walk notification that opens the walk summary
     */
    private void buildWalkNotification(Intent intent) {
        // The caller's Intent object is reused and retargeted to SaferWalkSummary, so its extras
        // travel along and the caller's instance is changed.
        Intent notIntent = intent;
        notIntent.setClass(this, SaferWalkSummary.class);
        // Priority 2 is PRIORITY_MAX and defaults -1 is DEFAULT_ALL, which turns on sound,
        // vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle((CharSequence) getString(R.string.saferWalk))
                .setTicker(getString(R.string.tap_to_start_when_you_are_done))
                .setPriority(2)
                .setContentText(getString(R.string.tap_to_start_when_you_are_done))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_white)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.tap_to_start_when_you_are_done)))
                .setDefaults(-1)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

            // Accent color and category exist only from Android 5.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(this, R.color.primary_dark));
                builder.setCategory(Notification.CATEGORY_MESSAGE);
            }


        // TaskStackBuilder adds the summary's declared parent activities beneath it, and
        // FLAG_UPDATE_CURRENT updates the extras of an existing matching PendingIntent.
        builder.setContentIntent(TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(notIntent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted with id 25 through notify rather than startForeground, so it sits beside the
        // ongoing notifications and is removed when tapped.
        notificationManager.notify(25, notification);
    }


    /**
     * Start Notification for SOS
     * @param msg notification text
     */
    private void startForegroundNotification(String msg) {
        Intent intent = new Intent("com.leaf.safer.SOSFinalReceiver.SOS_STICKY_CLICKED");
        // The tap goes to the manifest's SOSFinalReceiver; from Android 8 on, a manifest receiver
        // gets only broadcasts addressed to its package.
        intent.setPackage(getPackageName());
        // Request code 16 with this action; FLAG_UPDATE_CURRENT reuses a matching PendingIntent
        // and replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 16, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle((CharSequence) getString(R.string.sos_active))
                .setPriority(2)
                .setContentText(msg)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification_white)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(this, R.color.primary_dark));
                builder.setCategory(Notification.CATEGORY_MESSAGE);
            }

        // SOS uses 88888888 and the walk notifications 77777777; calling startForeground again
        // with the same id updates that notification in place, while a different id makes the new
        // one the foreground notification.
        int NOTIFICATION_ID = 88888888;
        // Builder.build() exists from Android 4.1; older versions fall back to getNotification().
        Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                builder.build() : builder.getNotification();

        startForeground(NOTIFICATION_ID, notification);
        isForeground = true;
        Log.d("LocationService", "STARTED");
    }

    /**
     * Start Notification for Safer Walk
     */
    private void startWalkForeground() {
        // No package is set, so this is an implicit broadcast; its action is in this service's
        // receiver filter, and request code 15 keeps it apart from the SOS PendingIntent.
        Intent intent = new Intent("com.leaf.safer.SOSFinalReceiver.SW_STICKY_CLICKED");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 15, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle((CharSequence) getString(R.string.saferWalk))
                .setPriority(2)
                .setTicker(getString(R.string.walk_started))
                .setContentText(getString(R.string.walk_started))
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification_white)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(this, R.color.primary_dark));
                builder.setCategory(Notification.CATEGORY_MESSAGE);
            }



        // Same id as showWalkCountdown, so the walk notification and the countdown question
        // replace each other in place.
        int NOTIFICATION_ID = 77777777;
        Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                builder.build() : builder.getNotification();

        startForeground(NOTIFICATION_ID, notification);
        isForeground = true;
        Log.d("LocationService", "STARTED");
    }

    /**
     * Posts the SOS poll task and shows the SOS notification
     */
    private void startSosForeground() {
        // Replaces the handler field and posts SosPollTask once, right away.
        handler = new Handler();
        handler.post(startRunnable);
        String msg = getString(R.string.Sos_Data_Saving);
        // Unlike onStartCommand, foreground starts even when no ongoing row exists, showing the
        // default Sos_Data_Saving text.
        Cursor sosCursor = getContentResolver().query(SosTable.contentUri, null, "onGoing=?", new String[]{"true"}, "_id");
        if (sosCursor.getCount() > 0) {
            sosCursor.moveToFirst();
            String friendId = sosCursor.getString(sosCursor.getColumnIndex("creatorId"));
            if (friendId.equals(PreferenceStore.getId(this))) {
                msg = getString(R.string.sending_notification_you);
            } else {
                msg = FriendDbHelper.create(this).getFriend(friendId).getDisplayName() + getString(R.string.sending_notification);
            }
        }
        sosCursor.close();
        startForegroundNotification(msg);
    }

    /**
     * Start Notification Dialog on Safer Walk Dialog runnable
     */
    private void showWalkCountdown() {
        Intent intent = new Intent("com.leaf.safer.SOSFinalReceiver.SW_STICKY_CLICKED");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 16, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Intent intent1 = new Intent("");
        intent1.setAction("com.velrolio.android.saferwalk.SaferWalkActivity.ACTION_YES");
        // Tapping the countdown notification broadcasts ACTION_YES, one of the actions the
        // service's own receiver handles.
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("com.velrolio.android.saferwalk.SaferWalkActivity.ACTION_NO");
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle((CharSequence) getString(R.string.saferWalk))
                .setContentText(getString(R.string.are_you_at_home))
                .setContentIntent(pendingIntent1)
                .setOngoing(true)
                .setPriority(2)
                .setDefaults(-1)
                .setSmallIcon(R.drawable.ic_notification_white)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.are_you_at_home)))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(this, R.color.primary_dark));
                builder.setCategory(Notification.CATEGORY_MESSAGE);
            }

        // Reuses the walk id, so the question replaces the ongoing walk notification in place
        // rather than adding a second one.
        int NOTIFICATION_ID = 77777777;
        Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                builder.build() : builder.getNotification();

        startForeground(NOTIFICATION_ID, notification);
        isForeground = true;

        // Unless something cancels it through getTimeoutHandler and getTimeoutRunnable,
        // SaferWalkCloseTask runs 15000 ms, that is 15 seconds, after the question appears.
        timeoutHandler = new Handler();
        timeoutRunnable = new SaferWalkCloseTask(this);
        timeoutHandler.postDelayed(timeoutRunnable, 15000);
    }

    /**
     * Stop all notifications
     */
    private void stopForegroundNotification() {
        // Passing true also removes the foreground notification rather than leaving it posted.
        stopForeground(true);
        isForeground = false;
    }

    /**
     * Return distance in meters between two geopoints
     */
    public static long distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        // Haversine great-circle distance with a mean Earth radius of 6,371,000 m; inputs are
        // degrees.
        int radius = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);  //Math.toRadians return rad value of the given arg value of deg
        double dLon = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // c is the central angle in radians and radius times c is the arc length, rounded to whole
        // metres; for (0,0) to (0,1), a is about 7.615e-5, c about 0.0174533 and the result
        // 111195. Identical points give 0.
        double c = 2 * Math.asin(Math.sqrt(a));
        return Math.round(radius * c);


    }

    // Accessors for the runnables, observers and receivers in package unnamed that work on this
    // service's state.
    public static GoogleApiClient getApiClient(LocationService service) {
        return service.apiClient;
    }

    /**
     * The value only matters at the next onConnected, that is after connect() is called.
     */
    public static String getAction(LocationService service) {
        return service.action;
    }

    /**
     * Takes effect at the next onConnected; changing it does not alter updates already requested.
     */
    public static void setAction(LocationService service, String action) {
        service.action = action;
    }

    public static Location getLastLocation(LocationService service) {
        return service.lastLocation;
    }

    public static void setLastLocation(LocationService service, Location location) {
        service.lastLocation = location;
    }

    public static Location getPreviousLocation(LocationService service) {
        return service.previousLocation;
    }

    public static void setPreviousLocation(LocationService service, Location location) {
        service.previousLocation = location;
    }

    public static Handler getHandler(LocationService service) {
        return service.handler;
    }

    public static void setHandler(LocationService service, Handler handler) {
        service.handler = handler;
    }

    public static Handler getUpdateHandler(LocationService service) {
        return service.updateHandler;
    }

    public static void setUpdateHandler(LocationService service, Handler handler) {
        service.updateHandler = handler;
    }

    /**
     * Null until showWalkCountdown has run once.
     */
    public static Handler getTimeoutHandler(LocationService service) {
        return service.timeoutHandler;
    }

    public static Runnable getTimeoutRunnable(LocationService service) {
        return service.timeoutRunnable;
    }

    public static GregorianCalendar getCalendar(LocationService service) {
        return service.calendar;
    }

    public static void setCalendar(LocationService service, GregorianCalendar calendar) {
        service.calendar = calendar;
    }

    public static long getLastUpdateTime(LocationService service) {
        return service.lastUpdateTime;
    }

    public static void setLastUpdateTime(LocationService service, long time) {
        service.lastUpdateTime = time;
    }

    public static LatLng getTargetLatLng(LocationService service) {
        return service.targetLatLng;
    }

    public static void setTargetLatLng(LocationService service, LatLng latLng) {
        service.targetLatLng = latLng;
    }

    public static LatLng getLastLatLng(LocationService service) {
        return service.lastLatLng;
    }

    public static void setLastLatLng(LocationService service, LatLng latLng) {
        service.lastLatLng = latLng;
    }

    public static long getDistance(LocationService service) {
        return service.distance;
    }

    public static void setDistance(LocationService service, long distance) {
        service.distance = distance;
    }

    public static double getSpeed(LocationService service) {
        return service.speed;
    }

    public static void setSpeed(LocationService service, double speed) {
        service.speed = speed;
    }

    public static LocationManager getLocationManager(LocationService service) {
        return service.locationManager;
    }

    /**
     * endForeground and the four methods after it give classes in another package access to the
     * private notification and foreground methods.
     */
    public static void endForeground(LocationService service) {
        service.stopForegroundNotification();
    }

    public static void startWalkNotification(LocationService service) {
        service.startWalkForeground();
    }

    public static void startWalkCountdown(LocationService service) {
        service.showWalkCountdown();
    }

    public static void showWalkNotification(LocationService service, Intent intent) {
        service.buildWalkNotification(intent);
    }

    /**
     * Replaces the handler field and posts SosPollTask before the SOS notification goes up.
     */
    public static void runSosMonitoring(LocationService service) {
        service.startSosForeground();
    }
}
