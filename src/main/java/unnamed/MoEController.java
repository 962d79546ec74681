/*
 * Coordinates in-app messaging and analytics with a bound background service. Public tracking
 * methods wrap data in android.os.Message objects and pass them to sendMessage, which sends over
 * the service Messenger when bound and otherwise queues them in a static queue shared by every
 * instance. MoEServiceConnection sets the bound state and drains that queue on connection, and
 * InAppResultReceiver feeds service results back into the pending in-app fields. Activity
 * lifecycle calls drive the flow: onStart registers the receiver and requests in-apps, and onStop
 * unbinds and schedules an alarm-based data sync once the app leaves the foreground. Static
 * helpers upload stored interactions in batches, clear data on logout and schedule push
 * registration retries with a doubling backoff.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.moe.pushlibrary.MoEWorker;
import com.moe.pushlibrary.internal.MoEService;
import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.InAppMessage;
import com.moengage.push.MoEPushWorker;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoEController {

    /**
     * Read once when the class loads, so a later change to the logging setting does not affect
     * this flag.
     */
    static final boolean logEnabled = AppUtils.isLoggingEnabled();
    static String appRegistrationId;
    /**
     * Static, so messages queued by any controller instance land in one queue. Each entry is a
     * QueuedTask that resends through its own controller. The concurrent queue lets add and poll
     * run from different threads without extra locking.
     */
    private static ConcurrentLinkedQueue pendingTasks = new ConcurrentLinkedQueue();
    /**
     * While true, sendMessage queues every message instead of sending it. logout sets it back to
     * false when it finishes.
     */
    public static boolean isLoggingOut = false;
    /**
     * Set by logout. The next sendMessage call clears it and drains the queue first.
     */
    public static boolean flushPendingOnResume =false;
    /**
     * Set true only in MoEServiceConnection.onServiceConnected. Cleared on disconnect, or in
     * onStop when unbinding.
     */
    boolean isServiceBound;
    boolean isActivityVisible = false;
    /**
     * Stops bindService from issuing a second bind while one is outstanding. Cleared when the
     * connection is made.
     */
    boolean isBindingService = false;
    /**
     * Instance state, so a new controller always fetches in-apps on its first onStart, whatever
     * the stored last fetch time is.
     */
    private boolean isInAppFetchRequested = false;
    ContextProvider contextProvider;
    Messenger serviceMessenger = null;
    String currentActivityName = null;
    InAppListener inAppListener;
    PreferenceHelper preferenceHelper;
    private ServiceConnection serviceConnection = new MoEServiceConnection(this);
    /**
     * In-app that arrived while in-apps were suppressed. onStart shows it, subject to
     * shouldShowPendingInApp, and then clears it.
     */
    InAppMessage pendingInAppMessage = null;
    boolean shouldShowPendingInApp = true;
    private BroadcastReceiver resultReceiver = new InAppResultReceiver(this);
    /**
     * Same action string that callbackGcmRegistration broadcasts, so its code 4 result reaches
     * InAppResultReceiver through this filter.
     */
    IntentFilter resultFilter = new IntentFilter("com.moe.pushlibrary.internal.result.receiver");
    private boolean isReceiverRegistered = false;
    /**
     * Reset to false in onStop, so suppression set with setInAppSuppressed lasts only until the
     * current activity stops.
     */
    boolean isInAppSuppressed = false;

    /**
     * With a null provider, or a provider that returns a null context, returns before any field is
     * set and before binding starts.
     */
    public MoEController(ContextProvider contextProvider, InAppListener inAppListener) {
        if (contextProvider == null)
            return;
        final Context context = contextProvider.getContext();
        if (context == null)
            return;
        this.inAppListener = inAppListener;
        this.contextProvider = contextProvider;
        preferenceHelper = PreferenceHelper.getInstance();
        preferenceHelper.initialize(context);
        // Binding completes asynchronously, so messages sent before onServiceConnected runs are
        // queued by sendMessage.
        bindService();
        // Kept in a static field, so the value read by the most recently constructed controller is
        // visible to every instance.
        appRegistrationId = preferenceHelper.getAppRegistrationId(context);
    }

    /**
     * Shows an alert or coupon dialog only when the activity's intent carries gcm_show_dialog. The
     * marker and text extras are removed from the intent so resuming with the same intent does not
     * show the dialog again. Any exception is caught and logged, so a failure never reaches the
     * lifecycle caller.
     */
    private void showPushDialog(Activity activity) {
        try {
            if (activity == null)
                return;
            Bundle extras = activity.getIntent().getExtras();
            if (extras == null || !extras.containsKey("gcm_show_dialog"))
                return;
            activity.getIntent().removeExtra("gcm_show_dialog");
            // With a coupon code present the coupon dialog is used; otherwise a plain alert shows
            // the gcm_alert text.
            if (extras.containsKey("gcm_coupon_code")) {
                InAppUtils.showCouponDialog(extras.getString("gcm_alert"), extras.getString("gcm_coupon_code"), activity);
                activity.getIntent().removeExtra("gcm_alert");
                activity.getIntent().removeExtra("gcm_coupon_code");
            } else {
                InAppUtils.showAlertDialog(extras.getString("gcm_alert"), activity);
                activity.getIntent().removeExtra("gcm_alert");
            }

        } catch (Exception e) {
            if (logEnabled)
                Log.e(AnalyticsTracker.TAG, "MoEController: showDialogAfterPushClick : ", e);
        }

    }

    public static void logout(Context context, String key, String value) {

        if (logEnabled)
            Log.d(AnalyticsTracker.TAG, "Started logout process");
        // Stored interactions are offered for upload before the interaction, attribute, event and
        // in-app tables are deleted below; in the other order they would be gone before the
        // upload.
        MoEController.sendInteractionData(context);
        context.getContentResolver().delete(InteractionUri.getContentUri(context), null, null);
        context.getContentResolver().delete(UserAttributeUri.getContentUri(context), null, null);
        context.getContentResolver().delete(EventUri.getContentUri(context), null, null);
        context.getContentResolver().delete(InAppUri.getContentUri(context), null, null);
        InAppUtils.clearInAppData(context);
        PreferenceHelper.getInstance().setLoggedIn(context, false);
        // With push enabled, the session's push token is cleared, and a registration retry is
        // scheduled when it reads back empty. key and value are saved only when both are non-null.
        // With push disabled, the token is set to the empty string instead.
        if (PreferenceHelper.getInstance().isPushEnabled(context)) {
            PreferenceHelper session = SessionManager.getInstance(context).getUserSession();
            session.savePushToken(context, null);
            if (key != null && value != null) {
                PreferenceHelper.getInstance().saveKeyValue(context, key, value);
            }
            if (TextUtils.isEmpty(session.getPushToken(context))) {
                scheduleDeviceRegistration(context);
            }
        } else {
            PreferenceHelper.getInstance().savePushToken(context, "");
        }
        // Clearing isLoggingOut lets sendMessage dispatch again. flushPendingOnResume makes the
        // next sendMessage call first resend what was queued during logout.
        isLoggingOut = false;
        flushPendingOnResume=true;
        if (logEnabled)
            Log.d(AnalyticsTracker.TAG, "Completed logout process");
    }

    /**
     * Dispatches one message by one of three paths: queue it while logging out, queue it and start
     * binding when unbound, or send it over serviceMessenger. A RemoteException is logged and the
     * message is dropped, not queued.
     */
    void sendMessage(Message message) {
        if(flushPendingOnResume){
            // Cleared before draining because each drained QueuedTask calls sendMessage again;
            // leaving it true would re-enter runPendingTasks from inside the drain.
            flushPendingOnResume=false;
            runPendingTasks();
        }
        if (isLoggingOut)
            addRequestToQueue(message);
        else if (!isServiceBound) {
            if (logEnabled)
                Log.e(AnalyticsTracker.TAG, "MoEController:sendMessage --> Service not bound");
            // bindService ignores the call while a bind is outstanding, so repeated sends while
            // unbound queue messages without stacking bind requests.
            bindService();
            //Queue the message until the service is bound
            addRequestToQueue(message);
        } else {
            if (logEnabled)
                Log.e(AnalyticsTracker.TAG, "MoEController:sendMessage --> Dispatching task to worker: " + message.what);
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                Log.e(AnalyticsTracker.TAG, "MoEController:sendMessage", e);
            }
        }
    }

    private void sendEvent(Event event) {
        Message msg = Message.obtain(null, 3);
        msg.obj = event;
        sendMessage(msg);
    }

    /**
     * Uploads stored interactions in batches of up to 100 and deletes each batch only after the
     * API reports success. It loops until a fetch returns nothing and returns the outcome of the
     * last batch attempted; nothing on the first fetch returns false. Example: two batches succeed
     * and the third fetch is empty, so the result is true. If the first succeeds and the second
     * fails, the result is false though the first batch is already deleted.
     */
    public static boolean sendInteractionData(Context context) {
        // This method sets MoEService.interactionSyncState to 1 for its whole run and to 2 when it
        // ends. A value of 1 therefore makes a concurrent call return without sending.
        if (MoEService.interactionSyncState == 1) {
            //A sync is already in progress
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController:sendInteractionData in progress.. skipping another call");
            return false;
        }
        boolean result = false;
        MoEService.interactionSyncState = 1;
        try {
            while (true) {
                ArrayList eventList = EventManager.getInstance(context).getInteractions(100, context);
                if (logEnabled)
                    Log.d(AnalyticsTracker.TAG, "MoEController:sendInteractionData:Fetching interaction data in batches");
                if (eventList == null || eventList.isEmpty()) {
                    if (logEnabled)
                        Log.d(AnalyticsTracker.TAG, "MoEController:sendInteractionData: Found Nothing to send");
                    break;
                }
                String data = InAppUtils.buildInteractionPayload(eventList);
                // A null payload ends the run reporting true; the finally block still sets the
                // sync state to 2.
                if (data == null)
                    return true;
                boolean success = false;
                try {
                    success = ApiClient.sendInteractionData(context, data);
                } catch (ApiException e) {
                    Log.e(AnalyticsTracker.TAG, "forceSendInteractionData API failed", e);
                    result = false;
                    break;
                }
                if (success) {
                    result = true;
                    EventManager.getInstance(context).deleteInteractions(eventList, context);
                    if (logEnabled)
                        Log.d(AnalyticsTracker.TAG, "Deleting interaction data in batches");
                    eventList.clear();
                } else {
                    result = false;
                    break;
                }
            }

        } finally {
            MoEService.interactionSyncState = 2;
        }
        return result;
    }

    public static boolean sendInteractionStatus(String testDeviceId, int campaignId, Context context) {
        return ApiClient.sendInteractionStatus(context, testDeviceId, campaignId);
    }

    /**
     * Records an UPDATE event with the stored and current version codes directly into local
     * storage, without the service messenger, so no bound controller is needed. When the app is
     * not in the foreground it also uploads stored interactions at once. When push is enabled it
     * starts MoEPushWorker with a registration request.
     */
    public static void trackAppUpdate(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        // Initialized here because this static method does not depend on a controller constructor
        // having initialized the singleton.
        preferenceHelper.initialize(context);
        try {
            int oldVersionCode = preferenceHelper.getStoredAppVersion(context);
            JSONObject oldVersionObject = new JSONObject();
            oldVersionObject.put("VERSION_FROM", oldVersionCode);
            oldVersionObject.put("VERSION_TO", preferenceHelper.getCurrentAppVersion(context));
            JSONObject updateObject = AppUtils.buildEventJson("UPDATE", oldVersionObject);
            Event event = new Event(updateObject);
            EventManager.getInstance(context).addEvent(event, context);
            if (!AnalyticsTracker.isAppInForeground()) {
                sendInteractionData(context);
            }
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "Adding an update event");
        } catch (JSONException e) {
            if (logEnabled)
                Log.e(AnalyticsTracker.TAG, "Adding update event", e);
        }
        if (preferenceHelper.isPushEnabled(context)) {
            Intent serviceIntent = new Intent(context, MoEPushWorker.class);
            serviceIntent.putExtra("MOE_REG_REQ", true);
            context.startService(serviceIntent);
        }
    }

    /**
     * Method to add task to the queue for the service
     */
    private void addRequestToQueue(Message message) {
        //Check if the message isn't null
        if (message != null) {
            if (logEnabled)
                Log.e(AnalyticsTracker.TAG, "MoEController:addRequestToQueue --> Adding msg: " + message.what + " to queue; is logout in progess: " + isLoggingOut);
            // Wrapping the message in a QueuedTask keeps this controller with it, so a drain of
            // the shared static queue resends through the controller that queued it.
            pendingTasks.add(new QueuedTask(this, message));
        }
    }

    //Sends an event that acts as a smart trigger
    private void sendAutoTriggerEvent(Event event) {
        //Creating a message for sending to service
        Message autoTriggerMessage = Message.obtain(null, 6);
        //Putting the extra event data in obj field
        autoTriggerMessage.obj = event;
        //Sending the message for processing
        sendMessage(autoTriggerMessage);
    }

    /**
     * The stored config is a semicolon-separated list, and the match is exact and case-sensitive.
     * Example: with config "purchase;login", eventName "login" returns true and "Login" returns
     * false. A null config returns false.
     */
    private boolean isSmartTrigger(String eventName) {
        //Fetching the smart in app config
        String smartInAppConfig = InAppUtils.getSmartTriggers(contextProvider.getContext());
        //Checking if it is not null: smart in app config is available!
        if (smartInAppConfig != null) {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController:Checking smart trigger list: " + smartInAppConfig);
            String[] smartTriggers = smartInAppConfig.split(";");
            //Iterating over all the smart triggers
            for (String smartTrigger : smartTriggers) {
                //Checking: event name equal to smart trigger
                if (eventName.equals(smartTrigger))
                    return true;
            }
            return false;
        } else {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController:No smart triggers found");
            return false;
        }
    }

    /**
     * Schedules MoEWorker with DEAL_WITH_SENDING_DATA 15 seconds (15000 ms) from now. RTC does not
     * wake the device, so while the device sleeps the alarm fires on its next wake.
     */
    static void scheduleDataSync(Context context) {
        if (context == null)
            return;
        if (MoEController.logEnabled) {
            Log.d(AnalyticsTracker.TAG, "Scheduling data sync");
        }
        Intent serviceIntent = new Intent(context, MoEWorker.class);
        serviceIntent.putExtra("DEAL_WITH_SENDING_DATA", true);

        // Request code 123 with the same component lets cancelDataSync build a matching
        // PendingIntent. With the same PendingIntent, a repeat call replaces the earlier alarm
        // instead of adding a second one.
        PendingIntent pand0rasServiceIntent = PendingIntent.getService(
                context, 123, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 15000L, pand0rasServiceIntent);
    }

    /**
     * Builds the intent exactly as scheduleDataSync does, with the same component and request code
     * 123, so the cancel matches the scheduled alarm.
     */
    static void cancelDataSync(Context context) {
        Intent serviceIntent = new Intent(context, MoEWorker.class);
        serviceIntent.putExtra("DEAL_WITH_SENDING_DATA", true);

        PendingIntent pand0rasServiceIntent = PendingIntent.getService(
                context, 123, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pand0rasServiceIntent);
    }

    /**
     * Marks registration finished and resets the backoff to 1, so the next schedule starts with a
     * one-second delay. It then broadcasts result code 4 locally, which InAppResultReceiver turns
     * into a queue drain.
     */
    public static void callbackGcmRegistration(Context context) {
        InAppUtils.setRegistrationInProgress(context, false);
        InAppUtils.setRegistrationBackoff(context, 1);
        Intent resultIntent = new Intent("com.moe.pushlibrary.internal.result.receiver");
        resultIntent.putExtra("extra_result_code", 4);
        if (logEnabled)
            Log.d(AnalyticsTracker.TAG, "MoEService:callbackGCMRegistration--> flush queue");
        LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
    }

    public static void scheduleDeviceRegistration(Context context) {
        if (logEnabled)
            Log.d(AnalyticsTracker.TAG, "MoEController: scheduleDeviceRegistrationCall: ");
        // Returns without scheduling when registration is disabled or already in progress, so at
        // most one retry alarm is set until the in-progress flag is cleared.
        if (PreferenceHelper.getInstance().isRegistrationDisabled(context))
            return;
        if (InAppUtils.isRegistrationInProgress(context))
            return;
        // The stored count is this attempt's delay in seconds, and the value written back is
        // doubled. Starting from 1, successive scheduled attempts wait 1, 2, 4 and so on up to 256
        // seconds. A call that reads 512 resets the count to 1, clears the in-progress flag and
        // schedules nothing.
        int count = InAppUtils.getRegistrationBackoff(context);
        if (count >= 512) {
            InAppUtils.setRegistrationBackoff(context, 1);
            Log.e(AnalyticsTracker.TAG, "GCM registration failed miserably so skipping it for now");
            InAppUtils.setRegistrationInProgress(context, false);
            return;
        }
        InAppUtils.setRegistrationBackoff(context, count * 2);
        Intent registrationIntent = new Intent(context, MoEPushWorker.class);
        registrationIntent.putExtra("MOE_REG_REQ", true);
        // FLAG_CANCEL_CURRENT replaces any earlier registration PendingIntent for request code 0.
        // RTC_WAKEUP lets the alarm wake the device.
        PendingIntent registrationPendingIntent = PendingIntent.getService(context, 0, registrationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // count * 1000L is computed as a long, giving the delay in milliseconds.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + count * 1000L, registrationPendingIntent);
        InAppUtils.setRegistrationInProgress(context, true);
    }

    /**
     * Method to check if a device has been added, if not add
     */
    final void checkAndAddDevice() {
        //All the stuff should be under a try catch
        try {
            // Any exception thrown in this method is caught and logged below, so a caller such as
            // onServiceConnected carries on.
            final Context context = contextProvider.getContext();
            //Check if the device has been added
            if (preferenceHelper.isDeviceAdded(context)) {//Device has been added
                if (!TextUtils.isEmpty(preferenceHelper.getPushToken(context)) && !preferenceHelper.isRegistrationDisabled(context)) {
                    //Creating message for Service
                    Message registrationMessage = Message.obtain(null, 2);
                    registrationMessage.obj = null;
                    // When called from onServiceConnected, isServiceBound is still false, so this
                    // message is queued and then sent by the drain that follows there.
                    sendMessage(registrationMessage);
                }
            } else {//Device has not been added
                if (preferenceHelper.isRegistrationDisabled(context))
                    return;
                // The in-progress flag is set before the worker starts, which makes
                // scheduleDeviceRegistration skip until the flag is cleared.
                InAppUtils.setRegistrationInProgress(context, true);
                Intent deviceRegistrationIntent = new Intent(context, MoEPushWorker.class);
                deviceRegistrationIntent.putExtra("MOE_REG_REQ", true);
                context.startService(deviceRegistrationIntent);
            }

        } catch (Exception e) {
            if (logEnabled)
                Log.e(AnalyticsTracker.TAG, "MoEController:checkAndAddDevice", e);
        }
    }

    /**
     * Polling is bounded by the size read at entry, not by emptiness, so tasks that sendMessage
     * puts back on the queue during a logout are not polled without end. It also stops as soon as
     * the service is no longer bound, and unpolled tasks stay queued.
     */
    final void runPendingTasks() {
        if (!pendingTasks.isEmpty()) {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController:Found pending tasks, Total count: " + pendingTasks.size());
            int queuedTasks = pendingTasks.size();
            while (queuedTasks >= 0 && isServiceBound) {
                Runnable task = (Runnable) pendingTasks.poll();
                // poll returns null once the queue is empty, for example when another thread took
                // the entry first.
                if (task != null) {
                    task.run();
                }
                queuedTasks--;
            }
        }
    }

    /**
     * Requests a bind only when not bound, a provider exists and no bind is outstanding. The
     * result arrives later in MoEServiceConnection.onServiceConnected, which sets isServiceBound.
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private void bindService() {
        //Check if service has already bound
        if (isServiceBound) {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController:Already bound to service");
        } else if (contextProvider == null) {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController:Context is null cannot bind service now.");
        } else if (isBindingService) {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController:Service binding in progress");
        } else {
            isBindingService = true;
            if (logEnabled)
                Log.i(AnalyticsTracker.TAG, "MoEController:Binding MoEService");
            Intent serviceIntent = new Intent(contextProvider.getContext(), MoEService.class);
            //Binding Service
            contextProvider.getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void checkForInAppMessages() {
        if (logEnabled)
            Log.d(AnalyticsTracker.TAG, "MoEController:checkForInAppMessages: Check in app messages");
        sendMessage(Message.obtain(null, 11));
    }

    public void trackSessionTime(long sessionTime) {
        // The duration travels as a String in obj rather than in the integer arguments.
        sendMessage(Message.obtain(null, 9, String.valueOf(sessionTime)));
    }

    /**
     * On each activity start it records the activity as current and visible and registers the
     * result receiver once. It then shows any parked in-app, fetches in-apps when needed, and
     * finally hands intent extras to the session's intent handler. A null intent falls back to the
     * activity's own intent.
     */
    public void onStart(Activity activity, Intent intent) {

        if (activity == null) {
            Log.e(AnalyticsTracker.TAG, "MoEController:onStart activity instance is null");
            return;
        }
        if (intent == null)
            intent = activity.getIntent();
        // The provider is switched to the application context, so later getContext calls do not
        // hold on to this activity.
        contextProvider.setContext(activity.getApplicationContext());
        if (logEnabled) {
            Log.d(AnalyticsTracker.TAG, "MoEController:onStart ----");
            AppUtils.logIntentExtras(intent);
        }
        // isReceiverRegistered keeps the receiver from being registered twice across activity
        // starts. onStop resets it when the app leaves the foreground.
        if (!isReceiverRegistered)
            if (activity.getApplicationContext() != null) {
                LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(activity.getApplicationContext());
                if (localBroadcastHelper != null) {
                    localBroadcastHelper.registerReceiver(resultReceiver, resultFilter);
                    isReceiverRegistered = true;
                }
            }
        DeepLinkHandler.handleIntent(intent);
        String currentActivityName = activity.getClass().getName();
        this.currentActivityName = currentActivityName;
        isActivityVisible = true;
        Message message = Message.obtain(null, 7, 0, 0);
        message.obj = currentActivityName;
        sendMessage(message);
        Context context = activity.getApplicationContext();

        //If there is any pending in-app then show it
        if (pendingInAppMessage != null) {
            InAppMessage pendingInAppMessage = this.pendingInAppMessage;
            if (shouldShowPendingInApp) {
                if (InAppUtils.canShowInApp(pendingInAppMessage, context, currentActivityName)) {
                    //Showing the in-app message
                    inAppListener.showInAppMessage(pendingInAppMessage, true);
                }
            } else {
                inAppListener.showInAppMessage(pendingInAppMessage, false);
            }
            //Discarding the pending in-app message
            this.pendingInAppMessage = null;
        }
        // 900000 ms is 15 minutes. The fetch is skipped only when the last fetch was within 15
        // minutes and this instance has already requested one. Example: a fresh controller whose
        // last stored fetch was 10 minutes ago still fetches.
        if (System.currentTimeMillis() - InAppUtils.getLastInAppFetchTime(activity.getApplicationContext()) <= 900000L && isInAppFetchRequested) {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController: No Need to fetch inapp");
        } else {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController: Fetch in app message");
            fetchInAppMessages();
        }
        //Updating activity state for in activity manager
        if (activity instanceof InAppAwareActivity) {
            InAppActivityManager.getInstance().registerActivity(activity, (InAppAwareActivity) activity);
        }
        syncInAppState();
        //Checking for any navigation: deep-links etc.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                intent.removeExtra("nav_provier");
                intent.removeExtra("nav_source");
                SessionManager.getInstance(context).getIntentHandler().handleIntent(context, intent);
            }
        }
    }

    public void trackFragmentSeen(Activity activity, String fragmentName) {
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("FRAGMENT_NAME", fragmentName);
            trackEvent("EVENT_ACTION_FRAGMENT_START", eventObject);
        } catch (JSONException e) {
            Log.e(AnalyticsTracker.TAG, "MoEController:trackActivitySeen", e);
        }
    }

    /**
     * A configuration change returns before anything else, so the binding, receiver and
     * suppression flag survive the change. Otherwise suppression is lifted and the stop is
     * reported to the service. Only when the whole app has left the foreground is the service
     * unbound, a data sync scheduled and the receiver unregistered.
     */
    public void onStop(Activity activity, boolean isChangingConfiguration) {
        if (activity == null)
            return;

        if (isChangingConfiguration) {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "Activity is changing configuration so not unbinding service");
            return;
        }

        isInAppSuppressed = false;
        Message message = Message.obtain(null, 8);
        message.obj = activity.getClass().getName();
        sendMessage(message);
        LocalBroadcastManager localBroadcastHelper = null;
        if (activity.getApplicationContext() != null) {
            localBroadcastHelper = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        }
        if (!AnalyticsTracker.isAppInForeground()) {
            if (isServiceBound) {
                if (logEnabled)
                    Log.d(AnalyticsTracker.TAG, "MoEController:Unbinding MoEService");
                //Unbind service
                contextProvider.getContext().unbindService(serviceConnection);
                // unbindService does not trigger onServiceDisconnected, so the bound flag is
                // cleared here. Later sendMessage calls then queue and rebind.
                isServiceBound = false;
            }
            //Scheduling data sync time out
            MoEController.scheduleDataSync(activity.getApplicationContext());
            if (localBroadcastHelper != null) {
                localBroadcastHelper.unregisterReceiver(resultReceiver);
            }
            // Reset even when no broadcast manager was obtained, so the next onStart registers the
            // receiver again.
            isReceiverRegistered = false;
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "Pending QueueSize: " + pendingTasks.size());
        }
    }

    public void trackInAppClick(InAppMessage inAppMessage) {
        if (logEnabled)
            Log.d(AnalyticsTracker.TAG, "MoEController:Iin app click being logged");
        //Creating a message for logging the click
        Message inAppClickMessage = Message.obtain(null, 14);
        inAppClickMessage.obj = inAppMessage;
        //Sending the message
        sendMessage(inAppClickMessage);
    }

    /**
     * Always records an IN_APP_SHOWN event and sends the in-app to the service. The shown time is
     * saved only when the service returned the message, the message is disabled, or it is a nudge.
     */
    public void trackInAppShown(InAppMessage inAppMessage, boolean isServiceReturned) {
        JSONObject impressionObject = new JSONObject();
        try {
            impressionObject.put("gcm_campaign_id", inAppMessage.campaignId);
            trackEvent("IN_APP_SHOWN", impressionObject);
        } catch (JSONException e) {
            Log.e(AnalyticsTracker.TAG, "MoEController:trackInAppShown", e);
        }
        //Storing the time the in-app was shown
        if (isServiceReturned || !inAppMessage.enabled || inAppMessage.isANudgeInAppMessage())
            InAppUtils.saveInAppShownTime(System.currentTimeMillis(), contextProvider.getContext(), inAppMessage.campaignId);
        //Sending message to service for maintaining status
        Message message = Message.obtain(null, 4);
        message.obj = inAppMessage;
        sendMessage(message);
    }

    public void setInAppListener(InAppListener inAppListener) {
        this.inAppListener = inAppListener;
    }

    public void setContextProvider(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public void trackInAppCloseClicked(String campaignId) {
        JSONObject closeObject = new JSONObject();
        try {
            closeObject.put("gcm_campaign_id", campaignId);
            trackEvent("IN_APP_CLOSE_CLICKED", closeObject);
        } catch (JSONException e) {
            Log.e(AnalyticsTracker.TAG, "MoEController:trackInAppCloseButtonClicked", e);
        }
    }

    /**
     * An event that matches a smart trigger is sent twice: first as an auto-trigger message, then
     * through sendEvent like any other event.
     */
    public void trackEvent(String eventName, JSONObject payload) {
        //Creating a new event instance
        JSONObject eventJson = AppUtils.buildEventJson(eventName.trim(), payload);
        Event event = new Event(eventJson);
        //Checking: the event should act as smart trigger?
        if (isSmartTrigger(eventName)) {
            if (logEnabled)
                Log.d(AnalyticsTracker.TAG, "MoEController:Notifying service to act on auto trigger");
            sendAutoTriggerEvent(event);
        }
        //Notifying the service for normal processing
        if (logEnabled)
            Log.d(AnalyticsTracker.TAG, "MoEController:Notifying service to act on a track event");
        sendEvent(event);
    }

    public void trackUserAttribute(JSONObject userAttribute) {
        // Attributes travel as an event named EVENT_ACTION_USER_ATTRIBUTE along the same path as
        // tracked events.
        JSONObject attributeObject = AppUtils.buildEventJson("EVENT_ACTION_USER_ATTRIBUTE", userAttribute);
        final Event event = new Event(attributeObject);
        sendEvent(event);
    }

    /**
     * While true, InAppResultReceiver parks arriving in-apps and onActivityResumed skips the
     * in-app check. onStop resets it.
     */
    public void setInAppSuppressed(boolean isSuppressed) {
        isInAppSuppressed = isSuppressed;
    }

    public void syncInAppState() {
        sendMessage(Message.obtain(null, 16, 0, 0));
    }

    public void onActivityResumed(Activity resumedActivity, boolean isChangingConfiguration) {
        // The push dialog is skipped on configuration changes, and the in-app check is skipped
        // while in-apps are suppressed.
        if (!isChangingConfiguration) {
            showPushDialog(resumedActivity);
        }
        if (!isInAppSuppressed)
            checkForInAppMessages();
        else if (logEnabled) {
            Log.d(AnalyticsTracker.TAG, "In app is suppressed");
        }
    }

    public void fetchInAppMessages() {
        // Setting this flag is what lets onStart skip a fetch within 15 minutes of the last one.
        isInAppFetchRequested = true;
        sendMessage(Message.obtain(null, 5, 0, 0));
    }

    public boolean isInAppSuppressed() {

        return isInAppSuppressed;
    }

    public void clearSession() {
        sendMessage(Message.obtain(null, 10));
    }
}
