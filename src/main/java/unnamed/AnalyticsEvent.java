/*
 * Pure constant holder that cannot be instantiated. The String fields are plain names. Each
 * TrackingEvent bundles three strings that are fixed at class load.
 */
package unnamed;

/**
 * Analytics names: screen names for AppLoader.init and event hits for AppLoader.handleNotification.
 */
public final class AnalyticsEvent {
    public static final String DEVICE_SEARCH = "Device Search";
    public static final String CONNECT_DIALOG = "Connect Dialog";
    public static final String LOCATION_DIALOG = "Location Dialog";
    public static final String LOCATION_DIALOG_CONFIRM = "Location Dialog Confirm";
    public static final String HELP_SCREEN = "Help Screen";
    public static final String FACEBOOK_SIGN_UP = "Facebook Sign Up";
    public static final String EMAIL_SIGN_UP = "Email Sign Up";
    public static final String RESTART_BLUETOOTH = "Restart Bluetooth";

    /**
     * The first three hits reuse the same "Device Search" text as DEVICE_SEARCH, so they share a
     * group with that screen; GET_STARTED sits under "Onboarding".
     */
    public static final TrackingEvent SCAN_INFO_OPENED = new TrackingEvent("Device Search", "Scan Info", "Opened");
    public static final TrackingEvent BLUETOOTH_DIALOG_OPENED = new TrackingEvent("Device Search", "Bluetooth Dialog", "Opened");
    public static final TrackingEvent DEVICE_SELECTED = new TrackingEvent("Device Search", "Device", "Selected");
    public static final TrackingEvent GET_STARTED = new TrackingEvent("Onboarding", "Get Started", "Clicked");

    /**
     * The private constructor keeps anyone from making instances.
     */
    private AnalyticsEvent() {
    }
}
