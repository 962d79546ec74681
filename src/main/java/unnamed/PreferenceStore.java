/*
 * Wraps one private SharedPreferences file named "prefFile" in static getters and setters for
 * account, profile, device, SOS, walk and location values, plus a few elapsed-time helpers. Every
 * setter writes through commit(), which blocks until the file is written. Every getter supplies
 * its own default, usually "" or false, which callers receive until a value is stored. A location
 * is kept as one string per field and parsed back by getLastLocation. The session id alone lives
 * in a static field instead of the file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class PreferenceStore {
    /**
     * Held only in process memory, so it is not persisted and starts as null in each new process.
     */
    private static String sessionId;

    /**
     * Returns whole hours since saveSplashTime stored its timestamp, truncated toward zero; a time
     * saved 90 minutes ago gives 1. A stored value of 0 returns 0.
     */
    public static long hoursSinceSplash(Context context) {
        long hours = 0;
        long value = getPrefs(context).getLong("splash_time", -1);

        if (value != 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            Date now = calendar.getTime();
            long timeDiff = now.getTime() - value;
            hours = TimeUnit.MILLISECONDS.toHours(timeDiff);
        }
        return hours;
    }

    public static boolean isEmailVerified(Context context) {
        return getPrefs(context).getBoolean("emailVerification", false);
    }

    /**
     * Joins "+", the country code and the primary contact; with the default country "91" and
     * contact "12345" it returns "+9112345", and with nothing stored just "+91".
     */
    public static String getFullPhoneNumber(Context ctx) {
        return "+" + getCountryCode(ctx) + getPrimaryContact(ctx);
    }

    public static boolean isCameraShowcaseShown(Context context) {
        return getPrefs(context).getBoolean("CameraShowCase", false);
    }

    public static boolean isPermissionFirst(Context ctx) {
        // Defaults to true, so this reports true until setPermissionFirst stores false.
        return getPrefs(ctx).getBoolean("permissionFirst", true);
    }

    public static String getBleDeviceMac(Context context) {
        return getPrefs(context).getString("ble_device_mac_address", "");
    }

    /**
     * Every accessor reopens the file by name; the platform returns the same cached instance for
     * the same name, so edits are seen by later reads.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("prefFile", Context.MODE_PRIVATE);
    }

    /**
     * Each field is stored as its String.valueOf text so that getLastLocation can parse it back;
     * the provider text is stored as-is, and a null provider becomes "null".
     */
    public static void saveLastLocation(Context context, Location location) {
        getPrefs(context).edit()
                .putString("lastLat", String.valueOf(location.getLatitude()))
                .putString("lastLng", String.valueOf(location.getLongitude()))
                .putString("LAST_ACCURACY", String.valueOf(location.getAccuracy()))
                .putString("LAST_ALTITUDE", String.valueOf(location.getAltitude()))
                .putString("LAST_BEARING", String.valueOf(location.getBearing()))
                .putString("LAST_ERTN", String.valueOf(location.getElapsedRealtimeNanos()))
                .putString("LAST_PROVIDER", String.valueOf(location.getProvider()))
                .putString("LAST_SPEED", String.valueOf(location.getSpeed()))
                .putString("LAST_TIME", String.valueOf(location.getTime()))
                .commit();
    }

    public static void saveGcmToken(Context context, String token) {
        // The token is stored under "gcm_token".
        getPrefs(context).edit().putString("gcm_token", token).commit();
    }

    public static void setGcmDone(Context context, boolean done) {
        getPrefs(context).edit().putBoolean("isGCMDone", done).commit();
    }

    /**
     * Replaces the in-memory session id for the rest of the process lifetime.
     */
    public static void setSessionId(String sessionId) {
        PreferenceStore.sessionId = sessionId;
    }

    public static String getAccessCode(Context ctx) {
        // The empty default makes buildHeaders send "bearer " with no code.
        return getPrefs(ctx).getString("accessCode", "");
    }

    public static void setAccessCode(Context ctx, String code) {
        getPrefs(ctx).edit().putString("accessCode", code).commit();
    }

    public static void setSosAccepted(final Context context, final boolean done) {
        getPrefs(context).edit().putBoolean("IS_SOS_ACCEPTED", done).commit();
    }

    public static String getCurrentState(final Context context) {
        return getPrefs(context).getString("currentState", "");
    }

    public static void setCurrentState(final Context context, final String state) {
        getPrefs(context).edit().putString("currentState", state).commit();
    }

    public static void setGeofencesAdded(Context context, boolean added) {
        // The setter and isGeofencesAdded must use the same key string, or they read and write
        // different entries.
        getPrefs(context).edit().putBoolean("com.velrolio.adnroid.GEOFENCES_ADDED_KEY", added).commit();
    }

    public static String getPrimaryContact(Context ctx) {
        return getPrefs(ctx).getString("primaryContact", "");
    }

    public static void setPrimaryContact(Context ctx, String phoneNumber) {
        getPrefs(ctx).edit().putString("primaryContact", phoneNumber).commit();
    }

    public static void setEmailVerified(Context ctx, boolean verified) {
        getPrefs(ctx).edit().putBoolean("emailVerification", verified).commit();
    }

    public static String getCountryCode(Context ctx) {
        // Falls back to "91" when no country code was stored, and getFullPhoneNumber inherits that
        // default.
        return getPrefs(ctx).getString("countryCode", "91");
    }

    public static void setCountryCode(Context ctx, String countryCode) {
        getPrefs(ctx).edit().putString("countryCode", countryCode).commit();
    }

    public static void setCameraShowcaseShown(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("CameraShowCase", shown).commit();
    }

    public static String getConnectedDevice(Context ctx) {
        return getPrefs(ctx).getString("connectedDevice", "");
    }

    public static void setImageUrl(Context mContext, String url) {
        getPrefs(mContext).edit().putString("imageUrl", url).commit();
    }

    public static void setPermissionFirst(Context ctx, boolean isFirst) {
        getPrefs(ctx).edit().putBoolean("permissionFirst", isFirst).commit();
    }

    public static String getImageUrl(Context ctx) {
        return getPrefs(ctx).getString("imageUrl", "");
    }

    public static void setGender(Context context, String gender) {
        getPrefs(context).edit().putString("gender", gender).commit();
    }

    public static String getGender(Context ctx) {
        return getPrefs(ctx).getString("gender", "");
    }

    public static void setName(Context context, String name) {
        getPrefs(context).edit().putString("name", name).commit();
    }

    public static String getName(Context ctx) {
        return getPrefs(ctx).getString("name", "");
    }

    public static void setEmail(Context context, String email) {
        getPrefs(context).edit().putString("email", email).commit();
    }

    public static String getEmail(Context ctx) {
        return getPrefs(ctx).getString("email", "");
    }

    /**
     * Stored as a string rather than a boolean; isProfileCompleted compares it with "true".
     */
    public static void setProfileCompleted(Context context, String complete) {
        getPrefs(context).edit().putString("profileIsCompleted", complete).commit();
    }

    public static void setActivityId(Context ctx, String activityID) {
        getPrefs(ctx).edit().putString("activityID", activityID).commit();
    }

    public static boolean isProfileCompleted(Context ctx) {
        // Only the exact text "true" counts as completed; "false", a missing value or any other
        // string returns false.
        return getPrefs(ctx).getString("profileIsCompleted", String.valueOf(false)).equals(String.valueOf(true));
    }

    public static void setSaferWalkId(Context context, String id) {
        getPrefs(context).edit().putString("saferWalkId", id).commit();
    }

    public static boolean isGcmDone(Context ctx) {
        return getPrefs(ctx).getBoolean("isGCMDone", false);
    }

    public static Location getLastLocation(Context context) {
        // Rebuilds a Location from the strings saveLastLocation wrote. Missing fields default to
        // "gps" and zeros, so a device with no stored fix gets latitude 0 and longitude 0. A
        // stored value that does not parse as a number throws NumberFormatException.
        Location l = new Location(getPrefs(context).getString("LAST_PROVIDER", "gps"));

        l.setLatitude(Double.parseDouble(getPrefs(context).getString("lastLat", "0")));
        l.setLongitude(Double.parseDouble(getPrefs(context).getString("lastLng", "0")));
        l.setAccuracy(Float.parseFloat(getPrefs(context).getString("LAST_ACCURACY", "0")));
        l.setAltitude(Double.parseDouble(getPrefs(context).getString("LAST_ALTITUDE", "0")));
        l.setBearing(Float.parseFloat(getPrefs(context).getString("LAST_BEARING", "0")));
        // Elapsed realtime and time are stored as long text and parsed back as long, so they keep
        // full precision.
        l.setElapsedRealtimeNanos(Long.parseLong(getPrefs(context).getString("LAST_ERTN", "0")));
        l.setSpeed(Float.parseFloat(getPrefs(context).getString("LAST_SPEED", "0")));
        l.setTime(Long.parseLong(getPrefs(context).getString("LAST_TIME", "0")));

        return l;
    }

    /** "lat,lng" of the last stored fix (the bias of place searches); empty before any fix. */
    public static String getSearchLocation(Context context) {
        String lat = getPrefs(context).getString("lastLat", "");
        // Only latitude is checked for emptiness, since saveLastLocation writes both coordinates
        // in the same commit; a fix at 12.5, 77.25 yields "12.5,77.25".
        return lat.isEmpty() ? "" : lat + "," + getPrefs(context).getString("lastLng", "");
    }

    /** The single SOS contact kept in preferences (key "sosContact"); empty when none. */
    public static String getSosContact(Context context) {
        return getPrefs(context).getString("sosContact", "");
    }

    public static void setCode(Context context, String code) {
        getPrefs(context).edit().putString("code", code).commit();
    }

    public static String getActivityId(Context ctx) {
        return getPrefs(ctx).getString("activityID", "");
    }

    public static void setSaferwalkActivity(Context ctx, String saferwalkActivity) {
        getPrefs(ctx).edit().putString("saferwalk_activity", saferwalkActivity).commit();
    }

    public static void setId(Context ctx, String _id) {
        // Stored under the key "_id", which getId reads back.
        getPrefs(ctx).edit().putString("_id", _id).commit();
    }

    public static boolean isSosAccepted(Context context) {
        return getPrefs(context).getBoolean("IS_SOS_ACCEPTED", false);
    }

    public static String getSaferWalkId(Context ctx) {
        return getPrefs(ctx).getString("saferWalkId", "");
    }

    public static void setRalrolorUrl(Context ctx, String value) {
        getPrefs(ctx).edit().putString("ralrolorUrl", value).commit();
    }

    public static String getCode(Context ctx) {
        return getPrefs(ctx).getString("code", "");
    }

    public static void setRalrolorClient(Context ctx, String value) {
        getPrefs(ctx).edit().putString("ralrolorClient", value).commit();
    }

    public static String getSaferwalkActivity(Context ctx) {
        return getPrefs(ctx).getString("saferwalk_activity", "");
    }

    public static void setRalrolorApiKeys(Context ctx, String value) {
        getPrefs(ctx).edit().putString("ralrolorApiKeys", value).commit();
    }

    public static boolean isGeofencesAdded(Context context) {
        return getPrefs(context).getBoolean("com.velrolio.adnroid.GEOFENCES_ADDED_KEY", false);
    }

    public static boolean removePref(Context ctx, String key) {
        // Returns commit's result, which is true once the removal is written to storage.
        return getPrefs(ctx).edit().remove(key).commit();
    }

    public static String getId(Context ctx) {
        return getPrefs(ctx).getString("_id", "");
    }

    public static void setBleDeviceMac(Context context, String mac) {
        getPrefs(context).edit().putString("ble_device_mac_address", mac).commit();
    }

    public static String getRalrolorUrl(Context ctx) {
        return getPrefs(ctx).getString("ralrolorUrl", "");
    }

    public static String getRalrolorClient(Context ctx) {
        return getPrefs(ctx).getString("ralrolorClient", "");
    }

    public static String getRalrolorApiKeys(Context ctx) {
        return getPrefs(ctx).getString("ralrolorApiKeys", "");
    }

    /**
     * Stores the current time in epoch milliseconds; the key text must match the one
     * hoursSinceBatteryNotification reads.
     */
    public static void saveBatteryNotificationTime(Context context) {
        GregorianCalendar calendar = new GregorianCalendar();
        Date now = calendar.getTime();
        getPrefs(context).edit().putLong("btry_notificaition_time", now.getTime()).commit();
    }

    /**
     * Same arithmetic as hoursSinceSplash; a notification saved 3 hours 59 minutes ago gives 3.
     */
    public static long hoursSinceBatteryNotification(Context context) {
        long hours = 0;
        long value = getPrefs(context).getLong("btry_notificaition_time", -1);

        if (value != 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            Date now = calendar.getTime();
            long timeDiff = now.getTime() - value;
            hours = TimeUnit.MILLISECONDS.toHours(timeDiff);
        }
        return hours;
    }

    /**
     * Stores the current epoch milliseconds that hoursSinceSplash subtracts from the current time.
     */
    public static void saveSplashTime(Context context) {
        GregorianCalendar calendar = new GregorianCalendar();
        Date now = calendar.getTime();

        getPrefs(context).edit().putLong("splash_time", now.getTime()).commit();
    }
}
