/*
 * Keeps SDK settings in one private SharedPreferences file, reached through a lazily created
 * singleton. Most getters and setters read or write one key on each call, taking the context as an
 * argument, and every write uses apply. The three opt-out flags work differently: initialize
 * copies them into fields, so their getters answer from memory. Those getters return false until
 * initialize runs, and a later saveKeyValue of those keys is not seen until initialize runs again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.moe.pushlibrary.models.GeoLocation;

/**
 * The SDK's settings: app id, push token, device registration, app version, GAID, location and
 * geofences, kept in one SharedPreferences file.
 */
public final class PreferenceHelper {

    /**
     * The file name that prefs() opens for every accessor in this class.
     */
    private static final String PREFS = "moe_prefs";

    private static PreferenceHelper instance;

    private boolean gaidOptedOut = false;
    private boolean locationTrackingOptedOut = false;
    private boolean locationSyncOptedOut = false;

    private PreferenceHelper() {
    }

    /**
     * Synchronized, so two threads making the first call at the same time still create only one
     * instance.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null)
            instance = new PreferenceHelper();
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the opt-outs (set with saveKeyValue) and notes the app version seen first.
     */
    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        // The opt-outs are stored as strings; parseBoolean gives true only for "true" in any
        // letter case, so a missing key or any other text means not opted out.
        gaidOptedOut = Boolean.parseBoolean(prefs.getString("opt_out_gaid", "false"));
        locationTrackingOptedOut = Boolean.parseBoolean(prefs.getString("opt_out_location_tracking", "false"));
        locationSyncOptedOut = Boolean.parseBoolean(prefs.getString("opt_out_location_sync", "false"));
        // Written only when the key is absent, so app_version keeps the version seen by the first
        // initialize; this class has no other write to that key.
        if (!prefs.contains("app_version"))
            prefs.edit().putInt("app_version", getCurrentAppVersion(context)).apply();
    }

    public String getAppRegistrationId(Context context) {
        return context.getPackageName();
    }

    public void setLoggedIn(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean("logged_in", loggedIn).apply();
    }

    public boolean isPushEnabled(Context context) {
        // Push counts as enabled until the key is stored as false.
        return prefs(context).getBoolean("push_enabled", true);
    }

    public void saveKeyValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public void savePushToken(Context context, String token) {
        prefs(context).edit().putString("push_token", token).apply();
    }

    public String getPushToken(Context context) {
        return prefs(context).getString("push_token", null);
    }

    public int getStoredAppVersion(Context context) {
        return prefs(context).getInt("app_version", 0);
    }

    public int getCurrentAppVersion(Context context) {
        try {
            // Returns versionCode of the installed package, or 0 when the package is not found. 0
            // is also what getStoredAppVersion returns when nothing is stored.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isRegistrationDisabled(Context context) {
        return prefs(context).getBoolean("registration_disabled", false);
    }

    /**
     * device_added is the key behind both isDeviceAdded and setRegistrationSent, so a registration
     * marked as sent reads back as an added device.
     */
    public boolean isDeviceAdded(Context context) {
        return prefs(context).getBoolean("device_added", false);
    }

    public void setRegistrationSent(Context context, boolean sent) {
        prefs(context).edit().putBoolean("device_added", sent).apply();
    }

    public boolean isLocationTrackingOptedOut() {
        return locationTrackingOptedOut;
    }

    public boolean isLocationSyncOptedOut() {
        return locationSyncOptedOut;
    }

    public String getGeoFences(Context context) {
        return prefs(context).getString("geo_fences", null);
    }

    public void saveGeoFences(Context context, String fenceIds) {
        prefs(context).edit().putString("geo_fences", fenceIds).apply();
    }

    public boolean hasSavedLocation(Context context) {
        return prefs(context).contains("last_location");
    }

    /**
     * The stored "lat,lng", or null.
     */
    public GeoLocation getLastLocation(Context context) {
        String location = prefs(context).getString("last_location", null);
        // A missing or empty value returns null without trying to parse it.
        if (TextUtils.isEmpty(location))
            return null;
        // Splits the "lat,lng" text that saveLastLocation writes; for example, "12.5,77.25" gives
        // latitude 12.5 and longitude 77.25.
        String[] parts = location.split(",");
        return new GeoLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    public void saveLastLocation(Context context, GeoLocation location) {
        prefs(context).edit().putString("last_location", location.latitude + "," + location.longitude).apply();
    }

    public boolean isGaidOptedOut() {
        return gaidOptedOut;
    }

    public String getStoredGaid(Context context) {
        return prefs(context).getString("gaid", "");
    }

    public int getStoredIsLat(Context context) {
        return prefs(context).getInt("is_lat", 0);
    }

    public void saveGaid(Context context, String gaid) {
        prefs(context).edit().putString("gaid", gaid).apply();
    }

    public void saveIsLat(Context context, int isLat) {
        prefs(context).edit().putInt("is_lat", isLat).apply();
    }
}
