package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The help-desk SDK's own preferences: the config from Mobihelp.init, the settings the help desk
 * sends back, and the user's contact details. Missing strings read as "".
 */
public class Storage {

    private static final String PREFS = "mobihelp_storage";

    private final SharedPreferences prefs;

    public Storage(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setConfig(String domainUrl, String appKey, String appSecret) {
        prefs.edit()
                .putString("DOMAIN_URL", domainUrl)
                .putString("APP_KEY", appKey)
                .putString("APP_SECRET", appSecret)
                .apply();
    }

    public String getDomainUrl() {
        return prefs.getString("DOMAIN_URL", "");
    }

    public String getAppKey() {
        return prefs.getString("APP_KEY", "");
    }

    public String getAppSecret() {
        return prefs.getString("APP_SECRET", "");
    }

    public boolean isAccountSuspended() {
        return prefs.getBoolean("ACCOUNT_SUSPENDED", false);
    }

    public void setAccountSuspended(boolean suspended) {
        prefs.edit().putBoolean("ACCOUNT_SUSPENDED", suspended).apply();
    }

    public boolean isAttachmentDisabled() {
        return prefs.getBoolean("ATTACHMENT_DISABLED", false);
    }

    public void setAttachmentDisabled(boolean disabled) {
        prefs.edit().putBoolean("ATTACHMENT_DISABLED", disabled).apply();
    }

    public String getUserEmail() {
        return prefs.getString("USER_EMAIL", "");
    }

    public void setUserEmail(String email) {
        prefs.edit().putString("USER_EMAIL", email).apply();
    }

    public String getUserName() {
        return prefs.getString("USER_NAME", "");
    }

    public void setUserName(String name) {
        prefs.edit().putString("USER_NAME", name).apply();
    }

    /**
     * The help desk's id for this user, known after its first ticket; "" before.
     */
    public String getUserId() {
        return prefs.getString("USER_ID", "");
    }

    public void setUserId(String userId) {
        prefs.edit().putString("USER_ID", userId).apply();
    }

    public int getUnreadCount() {
        return prefs.getInt("UNREAD_COUNT", 0);
    }

    public void setUnreadCount(int count) {
        prefs.edit().putInt("UNREAD_COUNT", count).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * A stored JSON array; an absent or broken value reads as an empty array.
     */
    public JSONArray getJsonArray(String key) {
        try {
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * What the solutions screen needs to find the help desk's articles.
     */
    public Bundle getSolutionsOptions() {
        Bundle options = new Bundle();
        options.putString("solutions_url", getDomainUrl() + "/support/solutions");
        return options;
    }
}
