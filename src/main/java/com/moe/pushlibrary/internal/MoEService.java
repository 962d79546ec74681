package com.moe.pushlibrary.internal;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.moe.pushlibrary.models.Event;
import com.moe.pushlibrary.models.GeoLocation;
import com.moe.pushlibrary.models.InAppMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdvertisingIdInfo;
import unnamed.AnalyticsTracker;
import unnamed.AppUtils;
import unnamed.AttributeEventCallback;
import unnamed.AutoTriggerCallback;
import unnamed.ActivityStartCallback;
import unnamed.ActivityStopCallback;
import unnamed.CheckInAppCallback;
import unnamed.EventManager;
import unnamed.GcmRegistrationCallback;
import unnamed.LocationCallback2;
import unnamed.GetInAppsCallback;
import unnamed.ImageCacheConfig;
import unnamed.ImageLoader;
import unnamed.InAppClickHandler;
import unnamed.InAppShownCallback;
import unnamed.InAppUtils;
import unnamed.InboxItemClickedCallback;
import unnamed.MessengerHandler;
import unnamed.MoeCallback;
import unnamed.NotificationClickHandler;
import unnamed.ReferrerCallback;
import unnamed.SelfHandledInAppCallback;
import unnamed.ServiceTask;
import unnamed.FirstRunCallback;
import unnamed.PreferenceHelper;

public class MoEService extends Service {
	private static boolean loggingEnabled;

	/**
	 * State of MoEController.sendInteractionData: 1 while a send runs, 2 once it has ended.
	 */
	public static int interactionSyncState;
	/**
	 * Static, so shared by every instance. syncGoogleAdId clears it and resetState sets it.
	 */
	public static boolean isReady;

	static {
		interactionSyncState = 0;
		isReady = true;
		// Read once when the class loads, so later changes to the debug setting are not seen here.
		loggingEnabled = AppUtils.isLoggingEnabled();
	}

	private String currentActivityName;
	private boolean serverSyncInProgress;
	private boolean installTriggered;
	private boolean inAppCheckInProgress;
	private boolean selfHandledInAppQueried;

	/**
	 * Messenger through which clients send messages to this service
	 */
	final Messenger messenger = new Messenger(new MessengerHandler(this));

	/**
	 * MoeCallback to handle tracked events
	 */
	MoeCallback trackEventTask;

	/**
	 * MoeCallback to handle auto trigger events
	 */
	MoeCallback triggerEventTask;

	/**
	 * MoeCallback to handle task for activity start
	 */
	MoeCallback activityStartTask;

	/**
	 * MoeCallback to handle task for activity stop
	 */
	MoeCallback activityStopTask;

	/**
	 * MoeCallback to handle task after looking up in app messages.
	 */

	MoeCallback inAppCheckTask;
	/**
	 * MoeCallback to handling querying server for in app messages.
	 */
	MoeCallback serverSyncTask;
	/**
	 * MoeCallback to handling self-handled messages.
	 */
	MoeCallback selfHandledInAppTask;

	/**
	 * MoeCallback to handle sending interaction data.
	 */
	public MoeCallback interactionSyncTask;
	/**
	 * MoeCallback for handling notification Click
	 */
	MoeCallback notificationClickTask;

	/**
	 * MoeCallback for handling in app clicks for messages.
	 */
	MoeCallback inAppClickTask;

	/**
	 * MoeCallback to handle Install Event
	 */
	MoeCallback installTask;
	/**
	 * MoeCallback to handle the device add task.
	 */
	MoeCallback deviceAddTask;
	/**
	 * MoeCallback to handle In App Shown Event
	 */
	MoeCallback inAppShownTask;
	/**
	 * MoeCallback to handle perform geofence related task
	 */
	MoeCallback geoFenceTask;
	/**
	 * MoeCallback to handle perform uBox related task
	 */
	MoeCallback uboxClickTask;

	public MoEService() {
		super();
		currentActivityName = null;
		serverSyncInProgress = false;
		installTriggered = false;
		inAppCheckInProgress = false;
		selfHandledInAppQueried = false;

		// Every task callback is built once per service instance and holds a reference to it.
		trackEventTask = new AttributeEventCallback(this);
		triggerEventTask = new AutoTriggerCallback(this);
		activityStartTask = new ActivityStartCallback(this);
		activityStopTask = new ActivityStopCallback(this);
		inAppCheckTask = new CheckInAppCallback(this);
		serverSyncTask = new GetInAppsCallback(this);
		interactionSyncTask = new ReferrerCallback(this);
		notificationClickTask = new NotificationClickHandler(this);
		inAppClickTask = new InAppClickHandler(this);
		deviceAddTask = new GcmRegistrationCallback(this);
		inAppShownTask = new InAppShownCallback(this);
		geoFenceTask = new LocationCallback2(this);
		installTask = new FirstRunCallback(this);
		uboxClickTask = new InboxItemClickedCallback(this);
		selfHandledInAppTask = new SelfHandledInAppCallback(this);
	}

	// Static helpers through which the task callbacks reach this service's
	// private state.

	public static InAppMessage cacheInAppImages(MoEService service,
			InAppMessage inAppMessage, Context context) {
		return service.cacheInAppImages(inAppMessage, context);
	}

	public static InAppMessage parseAndReturnInAppToShow(MoEService service,
			ArrayList inAppMessages, Context context) {
		return service.parseAndReturnInAppToShow(inAppMessages, context);
	}

	public static void resetState(MoEService service) {
		service.resetState();
	}

	public static void syncGoogleAdId(MoEService service, Context context) {
		service.syncGoogleAdId(context);
	}

	public static void handleMessage(MoEService service, Message msg) {
		service.handleMessage(msg);
	}

	public static void trackActivityState(MoEService service,
			String eventAction, String currentActivityName, Context context) {
		service.trackActivityState(eventAction, currentActivityName, context);
	}

	public static void trackEvent(MoEService service, String eventAction,
			JSONObject eventDetails, Context context) {
		service.trackEvent(eventAction, eventDetails, context);
	}

	public static boolean isLoggingEnabled() {
		return loggingEnabled;
	}

	/**
	 * These setters return the value passed in, not the previous one.
	 */
	public static boolean setInAppCheckInProgress(MoEService service,
			boolean inAppCheckInProgress) {
		service.inAppCheckInProgress = inAppCheckInProgress;
		return inAppCheckInProgress;
	}

	public static void setUserAttribute(MoEService service, String attrName,
			String attrValue, Context context) {
		service.setUserAttribute(attrName, attrValue, context);
	}

	public static boolean setServerSyncInProgress(MoEService service,
			boolean serverSyncInProgress) {
		service.serverSyncInProgress = serverSyncInProgress;
		return serverSyncInProgress;
	}

	public static boolean setInstallTriggered(MoEService service,
			boolean installTriggered) {
		service.installTriggered = installTriggered;
		return installTriggered;
	}

	public static boolean setSelfHandledInAppQueried(MoEService service,
			boolean selfHandledInAppQueried) {
		service.selfHandledInAppQueried = selfHandledInAppQueried;
		return selfHandledInAppQueried;
	}

	/**
	 * This method caches the image for in app messages.
	 *
	 * @param inAppMessage The messages for which in app has to be cached.
	 * @param context      The context of the application.
	 * @return the modified in app messages with the images cached, or null if
	 *         an image could not be downloaded.
	 */
	private InAppMessage cacheInAppImages(InAppMessage inAppMessage,
			Context context) {
		// get the image url and cache using image loader library.

		if (inAppMessage == null || inAppMessage.type == 3) {
			// nothing to pre-cache
		} else {
			// Only reached for non-null messages whose type is not 3. A payload without widgets
			// leaves the message unchanged.
			JSONObject payload = inAppMessage.payload;
			if (payload != null && payload.has("widgets")) {
				try {
					JSONArray widgets = payload.getJSONArray("widgets");
					if (widgets != null) {
						int widgetsLength = widgets.length();
						for (int i = 0; i < widgetsLength; i++) {
							JSONObject widget = widgets.getJSONObject(i);
							if (widget.has("imageUrl")) {
								String imageUrl = widget.getString("imageUrl");
								if (!TextUtils.isEmpty(imageUrl)) {
									ImageCacheConfig cacheConfig = new ImageCacheConfig(
											context, "moe_images");
									cacheConfig.setCacheSizePercent(0.25f);
									ImageLoader imageLoader = new ImageLoader(
											context, -1);
									imageLoader.setCacheConfig(cacheConfig);
									// Each image widget overwrites bitmap, so with several image
									// widgets the last loaded image is kept.
									inAppMessage.bitmap = imageLoader.loadBitmap(imageUrl);
									// One failed image discards the whole message, even if earlier
									// widgets loaded.
									if (inAppMessage.bitmap == null) {
										// download failed.. skip the view.. so
										// make it
										// null so that it doesnot appear in the
										// list.
										imageLoader.loadImage(imageUrl,
												(ImageView) null);
										if (loggingEnabled) {
											Log.e(AnalyticsTracker.TAG,
													"MoEService:callbackCheckInApp: Failed to download image.. so skip");
										}
										inAppMessage = null;
										return inAppMessage;
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					// On malformed JSON the message is still returned, carrying whatever bitmap
					// loaded before the error.
					if (loggingEnabled) {
						Log.e(AnalyticsTracker.TAG,
								"MoEService:callbackCheckInApp: preCaching", e);
					}
				}
			}
		}
		return inAppMessage;
	}

	/**
	 * This method parses the list of in app messages.
	 * <p/>
	 * 1. checks if in app message is nudge. if yes, then checks if it needs
	 * removal after this event. if not then adds the messages.
	 * <p/>
	 * 2. if regular message then finds the in app messages to show.
	 *
	 * @param inAppMessages The list of in app messages got from server for current
	 *                      context.
	 * @param context       The context of the application.
	 * @return The In app message to show
	 */
	private InAppMessage parseAndReturnInAppToShow(
			ArrayList<InAppMessage> inAppMessages, Context context) {
		if (inAppMessages == null || inAppMessages.size() == 0) {
			return null;
		}

		if (loggingEnabled) {
			Log.d(AnalyticsTracker.TAG,
					"MoEService: Number of in app messages found : "
							+ inAppMessages.size());
		}


		InAppMessage inAppToShow = null;

		for (InAppMessage inAppMessage : inAppMessages) {

			// skip null
			if (inAppMessage == null) {
				continue;
			}


			// if inapp is nudge, check whether it still satisfies the condition
			// else remove the nudge
			if (inAppMessage.isANudgeInAppMessage()) {

				// Every nudge produces one broadcast on the same action, told apart by the
				// NUDGE_ADD or NUDGE_REMOVE extra. A nudge is never the returned message.
				if (InAppUtils.shouldShowNudge(inAppMessage, currentActivityName)) {

					Intent widgetBroadcast = new Intent(
							"com.moengage.widget.nudge.REGISTER_INAPP");
					widgetBroadcast.putExtra("payload_inapp",
							inAppMessage);
					widgetBroadcast.putExtra("NUDGE_ADD", true);
					LocalBroadcastManager.getInstance(context).sendBroadcast(widgetBroadcast);
					if (loggingEnabled) {
						Log.d(AnalyticsTracker.TAG,
								"MoEService: parseAndReturnInAppToShow found nudge sending broadcast for : "
										+ inAppMessage.campaignId);
					}

				} else {
					// remove the nudge.
					Intent widgetBroadcast = new Intent(
							"com.moengage.widget.nudge.REGISTER_INAPP");
					widgetBroadcast.putExtra("payload_inapp",
							inAppMessage);
					widgetBroadcast.putExtra("NUDGE_REMOVE", true);
					LocalBroadcastManager.getInstance(context).sendBroadcast(widgetBroadcast);
					if (loggingEnabled) {
						Log.d(AnalyticsTracker.TAG,
								"MoEService: parseAndReturnInAppToShow REMOVING nudge sending broadcast for : "
										+ inAppMessage.campaignId);
					}
				}
			} else {
				// not nudge.

				// only the first message that can be shown for the current
				// activity is picked
				if (currentActivityName != null
						&& InAppUtils.canShowInApp(inAppMessage, context,
								currentActivityName) && inAppToShow == null) {
					// This runs for the first showable message. It runs again for later ones while
					// cacheInAppImages keeps returning null after a failed image download, so a
					// message with a broken image gives way to the next showable one.
					if (loggingEnabled) {
						Log.d(AnalyticsTracker.TAG,
								"MoEService:parseAndReturnInAppToShow--> Found in app message to show");
					}

					// keep looping afterwards so the remaining nudges are still
					// handled

					inAppToShow = cacheInAppImages(inAppMessage, context);
				}
			}
		}

		// null when no message in the list can be shown
		return inAppToShow;
	}

	/**
	 * This method syncs the google ad id to MOE Servers.
	 *
	 * @param context The context of the application.
	 */
	private void syncGoogleAdId(Context context) {

		// Other branches below set this back to true when the GAID is unchanged, when the
		// limit-ad-tracking value is unchanged, or when no ad info comes back. So it stays false
		// only when both attributes were sent, or when collection is opted out or Play Services is
		// missing. resetState also sets it to true.
		isReady = false;

		PreferenceHelper persistence = PreferenceHelper.getInstance();

		if (persistence.isGaidOptedOut()) {
			if (loggingEnabled) {
				Log.e(AnalyticsTracker.TAG, "Opted out of GAID Collection");
			}
		} else if (!AppUtils.isGooglePlayServicesAvailable(context)) {
			if (loggingEnabled) {
				Log.e(AnalyticsTracker.TAG, "Google Play Services is NOT Available");
			}
		} else {

			String existingGaId = persistence.getStoredGaid(context);

			int existingIsLat = persistence.getStoredIsLat(context);

			AdvertisingIdInfo obtainedAdId = InAppUtils.getAdvertisingIdInfo(context);

			if (obtainedAdId != null) {
				// An empty obtained id is never sent. A non-empty id is sent when nothing is
				// stored yet or when it differs, and it is saved only after the attribute event is
				// tracked.
				if (!TextUtils.isEmpty(obtainedAdId.getId())
						&& (existingGaId.equals("") || !obtainedAdId
								.getId().equals(existingGaId))) {
					setUserAttribute("MOE_GAID",
							obtainedAdId.getId(), context);
					persistence.saveGaid(context, obtainedAdId.getId());
				} else {
					isReady = true;
				}

				// Checked independently of the GAID branch, so a changed limit-ad-tracking value
				// is sent even when the id is unchanged.
				if (obtainedAdId.getLimitAdTracking() != existingIsLat) {
					setUserAttribute("MOE_ISLAT",
							Integer.toString(obtainedAdId.getLimitAdTracking()), context);
					persistence.saveIsLat(context, obtainedAdId.getLimitAdTracking());
				} else {
					isReady = true;
				}
			} else {
				isReady = true;
			}
		}
	}

	/**
	 * Handles In Coming messages.
	 *
	 * @param msg The message to be handled.
	 */
	private void handleMessage(Message msg) {
		Event event;

		// msg.obj must match the case: Event for 3 and 6, String for 7, 8, 9 and 15, InAppMessage
		// for 4 and 14, GeoLocation for 12. Any other type throws ClassCastException.
		switch (msg.what) {

		case 6:
			event = ((Event) msg.obj);
			if (loggingEnabled) {
				Log.d(AnalyticsTracker.TAG, "MoEService:TASK# autro trigger event: "
						+ event.eventName);
			}
			new ServiceTask(triggerEventTask, event, getApplicationContext())
					.execute();
			break;

		case 3:
			event = (Event) msg.obj;
			if (loggingEnabled) {
				Log.d(AnalyticsTracker.TAG, "MoEService:TASK# track event: "
						+ event.eventName);
			}
			new ServiceTask(trackEventTask, event, getApplicationContext())
					.execute();
			break;

		case 7:
			// Stored before the start task runs. While this is null, parseAndReturnInAppToShow
			// picks no regular in-app, and resetState sets it back to null.
			currentActivityName = (String) msg.obj;
			if (loggingEnabled) {
				// Logs AnalyticsTracker.activityCount.
				Log.d(AnalyticsTracker.TAG,
						"MoEService:TASK# performing task related to activity start mCount: "
								+ AnalyticsTracker.activityCount
								+ " mCurrentActivityName: "
								+ currentActivityName);
			}
			new ServiceTask(activityStartTask, currentActivityName,
					getApplicationContext()).execute();
			break;

		case 8:
			String stoppedActivity = (String) msg.obj;
			if (loggingEnabled) {
				Log.d(AnalyticsTracker.TAG,
						"MoEService:TASK# activity stopped, mCount: "
								+ AnalyticsTracker.activityCount + " stoppedActivity: "
								+ stoppedActivity);
			}
			new ServiceTask(activityStopTask, stoppedActivity,
					getApplicationContext()).execute();
			break;

		case 5:
			if (serverSyncInProgress) {
				// Logged even when debug logging is off.
				Log.e(AnalyticsTracker.TAG,
						"MoEService:TASK# Server sync is already in progress");
			}

			else {
				// Set before the tasks start, so a repeated 5 while they run is rejected. It is
				// cleared by resetState or setServerSyncInProgress.
				serverSyncInProgress = true;

				if (loggingEnabled) {
					Log.d(AnalyticsTracker.TAG,
							"MoEService:TASK# sync in app messages event & get geo fences wifh required");
				}

				new ServiceTask(serverSyncTask, null, getApplicationContext())
						.execute();

				if (AppUtils.hasPermission(getApplicationContext(),
						Manifest.permission.ACCESS_FINE_LOCATION)) {
					if (loggingEnabled) {
						Log.d(AnalyticsTracker.TAG,
								"MoEService:TASK# has fine location permission ");
					}

					// Here geofences are fetched only when fine location is granted, whereas
					// message 12 runs the same task without this check.
					new ServiceTask(geoFenceTask, null, getApplicationContext())
							.execute();
				} else {
					if (loggingEnabled) {
						Log.d(AnalyticsTracker.TAG,
								"MoEService: serversync -> no fine location permission");
					}
				}

			}
			break;
		case 11:
			// Stays true until setInAppCheckInProgress clears it, and resetState does not clear
			// it. Until then further check requests are dropped without logging.
			if (!inAppCheckInProgress) {
				inAppCheckInProgress = true;
				if (loggingEnabled) {
					Log.d(AnalyticsTracker.TAG,
							"MoEService:TASK# Checking in app messages to show");
				}
				new ServiceTask(inAppCheckTask, null,
						getApplicationContext()).execute();
			}
			// Returning here has the same effect as break, since nothing follows the switch.
			return;

		case 4:
			InAppMessage payload = (InAppMessage) msg.obj;
			if (loggingEnabled) {
				Log.d(AnalyticsTracker.TAG,
						"MoEService:TASK# in app shown: " + payload.campaignId);
			}
			new ServiceTask(inAppShownTask, payload, getApplicationContext())
					.execute();

			break;

		case 14:
			if (loggingEnabled) {
				Log.d(AnalyticsTracker.TAG, "MoEService:TASK# Inapp message clicked");
			}
			InAppMessage inAppPayload = (InAppMessage) msg.obj;
			new ServiceTask(inAppClickTask, inAppPayload,
					getApplicationContext()).execute();
			break;

		case 9:
			if (loggingEnabled)
				Log.d(AnalyticsTracker.TAG,
						"MoEService:TASK# perfomring task related to notification clicked");

			// The string must be a decimal number, otherwise Long.parseLong throws
			// NumberFormatException.
			Long notificationId = Long.parseLong(((String) msg.obj));
			new ServiceTask(notificationClickTask, notificationId,
					getApplicationContext()).execute();

			break;

		case 10:
			if (loggingEnabled) {
				Log.d(AnalyticsTracker.TAG,
						"MoEService:TASK# Sending interaction data because the controller asked me to");
			}
			new ServiceTask(interactionSyncTask, null, getApplicationContext())
					.execute();
			break;

		case 2:
			if (loggingEnabled) {
				Log.d(AnalyticsTracker.TAG,
						"MoEService:TASK# device ADD: " + msg.what);
			}
			new ServiceTask(deviceAddTask, null, getApplicationContext()).execute();
			break;

		case 12:
			if (loggingEnabled) {
				Log.d(AnalyticsTracker.TAG,
						"MoEService:TASK# Get geo fences for the supplied geo location");
			}

			GeoLocation geoLocation = (GeoLocation) msg.obj;
			new ServiceTask(geoFenceTask, geoLocation, getApplicationContext())
					.execute();

			break;
		case 13:
			// Runs once per service instance unless setInstallTriggered clears the flag.
			// resetState leaves it set.
			if (!installTriggered) {
				if (loggingEnabled) {
					Log.d(AnalyticsTracker.TAG, "MoEService:TASK# Install triggerred");
				}
				installTriggered = true;
				new ServiceTask(installTask, null, getApplicationContext())
						.execute();
			}
			break;
		case 15:
			if (loggingEnabled) {
				Log.d(AnalyticsTracker.TAG, "MoEService:TASK# Ubox item clicked");
			}

			String campaignId = (String) msg.obj;
			new ServiceTask(uboxClickTask, campaignId,
					getApplicationContext()).execute();

			break;

		case 16:
			// Runs once per service instance unless setSelfHandledInAppQueried clears the flag.
			// resetState leaves it set.
			if (!selfHandledInAppQueried) {
				selfHandledInAppQueried = true;
				if (loggingEnabled) {
					Log.d(AnalyticsTracker.TAG,
							"MoEService:TASK# Query Self-handled inapps");
				}
				new ServiceTask(selfHandledInAppTask, null,
						getApplicationContext()).execute();
			}
			break;
		default:
			Log.d(AnalyticsTracker.TAG, "Unknown messages");
			break;
		}
	}

	/**
	 * Clears the current activity name and the server sync flag and marks the
	 * service as ready.
	 */
	private void resetState() {
		// inAppCheckInProgress, installTriggered and selfHandledInAppQueried are left as they are.
		currentActivityName = null;
		isReady = true;
		serverSyncInProgress = false;
	}

	/**
	 * Utility method to create Event and Track the Event
	 *
	 * @param eventAction         eventAction for the Event to be tracked
	 * @param currentActivityName name of the activity the event refers to
	 * @param context             Context of the application
	 */
	private void trackActivityState(String eventAction, String currentActivityName,
			Context context) {
		JSONObject eventDetails = new JSONObject();
		try {
			eventDetails.put("ACTIVITY_NAME", currentActivityName);
			trackEvent(eventAction, eventDetails, context);
		} catch (JSONException e) {
			Log.e(AnalyticsTracker.TAG, "MoEService:trackActivityStates", e);
		}
	}

	/**
	 * Utility method to set or update the User attribute.
	 *
	 * @param attrName  User Attribute name
	 * @param attrValue User Attribute Value
	 * @param context   Context
	 */
	private void setUserAttribute(String attrName, String attrValue,
			Context context) {
		JSONObject userDetails = new JSONObject();
		try {
			userDetails.put(attrName, attrValue);
			// An attribute is sent as an ordinary tracked event whose details hold a single
			// name-value pair.
			trackEvent("EVENT_ACTION_USER_ATTRIBUTE", userDetails,
					context);
		} catch (JSONException e) {
			Log.e(AnalyticsTracker.TAG, "MoEService:setUserAttribute", e);
		}
	}

	/**
	 * Utility method to create and track Event
	 *
	 * @param eventAction  eventAction for the Event
	 * @param eventDetails Event Details
	 * @param context      Context
	 */
	private void trackEvent(String eventAction, JSONObject eventDetails,
			Context context) {
		Event event = new Event(eventAction, eventDetails);
		EventManager.getInstance(context).trackEvent(event, context);

	}

	@Override
	public IBinder onBind(Intent intent) {
		if (loggingEnabled) {
			Log.d(AnalyticsTracker.TAG,
					"MoEService:bindService called with mCount="
							+ AnalyticsTracker.activityCount);
		}
		// Clients reach the service only through this Messenger.
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		if (loggingEnabled) {
			Log.d(AnalyticsTracker.TAG, "MoEService: service destroyed");
		}
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (loggingEnabled) {
			Log.d(AnalyticsTracker.TAG, "MoEService:Unbinding service");
		}
		// The default onUnbind returns false, so onRebind is not called when clients bind again.
		return super.onUnbind(intent);
	}


}
