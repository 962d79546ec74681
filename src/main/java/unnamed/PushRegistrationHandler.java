/*
 * Saves an incoming push token, then tries to register the device with it. On success it marks the
 * registration as sent, sets the registration state to 1 and notifies MoEController. On failure it
 * clears the in-progress flag and asks MoEController to schedule another attempt.
 */
package unnamed;

import android.content.Context;

/**
 * Stores a new push token and registers the device with it; a failed registration is retried
 * with backoff.
 */
public final class PushRegistrationHandler {

    private static PushRegistrationHandler instance;

    private PushRegistrationHandler() {
    }

    public static synchronized PushRegistrationHandler getInstance(Context context) {
        if (instance == null)
            instance = new PushRegistrationHandler();
        return instance;
    }

    public void handleRegistrationId(Context context, String token) {
        // The token is saved before the send, so it stays stored even when the attempt fails.
        PreferenceHelper.getInstance().savePushToken(context, token);
        if (ApiClient.sendRegistration(context)) {
            PreferenceHelper.getInstance().setRegistrationSent(context, true);
            InAppUtils.setRegistrationState(context, 1);
            MoEController.callbackGcmRegistration(context);
        } else {
            InAppUtils.setRegistrationInProgress(context, false);
            MoEController.scheduleDeviceRegistration(context);
        }
    }
}
