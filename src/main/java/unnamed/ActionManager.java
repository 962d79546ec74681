/*
 * Turns an action code plus a JSON payload into an effect on an Activity. The effect can be
 * opening an activity class or a URI, tracking an analytics event, showing a share chooser,
 * opening the dialer, or copying text. Codes it does not know go to an optional ActionHandler. One
 * shared instance is reached through getInstance. performAction reports false only when a step
 * throws or the custom handler declines.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

public final class ActionManager {
    /**
     * Read once when the class loads, so later changes to the logging setting are not seen here.
     */
    private static final boolean logEnabled = PushUtils.isLoggingEnabled();
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ActionManager instance;
    /**
     * Receives every action code not matched below; while it is null, such codes yield false.
     */
    private ActionHandler customActionHandler;

    private ActionManager() {
    }

    public static ActionManager getInstance() {
        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }

    /**
     * Returns true for any recognised code even when the payload lacks the keys it needs and
     * nothing happens; for example, m_track without campaign_id tracks nothing yet returns true.
     * Any exception is caught and turns the result into false, such as a JSON key of the wrong
     * type, an unknown class name or no activity able to handle an intent.
     */
    public boolean performAction(Activity activity, String action, JSONObject payload, View view) {
        boolean actionPerformed;
        actionPerformed = true;
        try {
            // m_dis needs no work and succeeds at once.
            if ("m_dis".equals(action)) {
                return actionPerformed;
            }
            if ("m_nav".equals(action)) {
                if (logEnabled) {
                    Log.d(AnalyticsTracker.TAG, "ActionManager$onActionPerformed(): action_navigate");
                }

                // screen wins over uri when both are present; with neither, nothing is launched.
                if (payload.has("screen")) {
                    // It's a navigation to an activity
                    String className = payload.getString("screen");
                    JSONObject extras = null;
                    if (payload.has("extras")) {
                        extras = payload.getJSONObject("extras");
                    }

                    // The screen value must be a fully qualified class name;
                    // ClassNotFoundException lands in the catch below.
                    Class<?> cls = Class.forName(className);
                    Intent intent = new Intent(activity, cls);

                    if (extras != null) {
                        // Extras become a Bundle so the target activity can read them from its
                        // intent.
                        Bundle bundle = PushUtils.jsonToBundle(extras);
                        intent.putExtras(bundle);
                    }
                    activity.startActivity(intent);
                } else if (payload.has("uri")) {
                    // It's a navigation to a Uri
                    String uri = payload.getString("uri");

                    Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();

                    // ACTION_VIEW leaves it to the system to pick an app for the URI's scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
                    activity.startActivity(intent);
                }
            } else if ("m_track".equals(action)) {
                if (logEnabled) {
                    Log.d(AnalyticsTracker.TAG, "ActionManager$onActionPerformed(): action_track");
                }
                if (payload.has("track")) {
                    String eventName = payload.getString("track");
                    // An event is sent only when both track and campaign_id are present, with
                    // campaign_id as its single attribute.
                    if (payload.has("campaign_id")) {
                        String campId = payload.getString("campaign_id");
                        AnalyticsAttributes properties = new AnalyticsAttributes();
                        properties.put("campaign_id", campId);
                        AnalyticsTracker.getInstance(activity).trackEvent(eventName, properties.build());
                    }
                }
            } else if ("m_share".equals(action)) {
                if (logEnabled) {
                    Log.d(AnalyticsTracker.TAG, "ActionManager$onActionPerformed(): action_share");
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Text is attached only for the msg filter with a value; otherwise the chooser
                // still opens, with an intent that has no type or text.
                if (payload.has("filter")) {
                    String mime = payload.getString("filter");
                    if (mime.equals("msg")) {
                        if (payload.has("value")) {
                            String dataString = payload.getString("value");
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, dataString);
                        }
                    }
                }
                activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
            } else if ("m_call".equals(action)) {
                if (logEnabled) {
                    Log.d(AnalyticsTracker.TAG, "ActionManager$onActionPerformed(): action_call");
                }
                if (payload.has("value")) {
                    String phoneNumber = payload.getString("value");
                    // Rejects values that are not plain phone numbers, such as ones containing
                    // letters; the toast is shown but the action still counts as performed.
                    if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
                        // ACTION_DIAL only fills in the dialer, so the user places the call and no
                        // call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, R.string.invalid_number, Toast.LENGTH_LONG).show();
                    }
                }
            } else if ("m_copy".equals(action)) {
                if (logEnabled) {
                    Log.d(AnalyticsTracker.TAG, "ActionManager$onActionPerformed(): action_call");
                }
                // An empty message is passed on when msg is absent.
                String toastMessage = "";
                if (payload.has("msg")) {
                    toastMessage = payload.getString("msg");
                }
                if (payload.has("value")) {
                    String valueToCopy = payload.getString("value");
                    PushUtils.copyToClipboard(activity, valueToCopy, toastMessage);
                }
            } else {
                // Unknown codes give false when no handler is set; otherwise they give whatever
                // the handler returns.
                actionPerformed = customActionHandler != null
                        && customActionHandler.handleAction(activity, action, payload);
            }
        } catch (Exception e) {
            // Failures are reported through the return value, not rethrown.
            actionPerformed = false;
            if (logEnabled) {
                Log.e(AnalyticsTracker.TAG, "ActionManager : exception occurred while performing notification action,"
                        + e.getMessage());
            }
        }
        return actionPerformed;
    }
}
