/*
 * Static helpers with no shared state, used by the help-desk screens. They show toasts and titles,
 * turn on the action bar's up arrow, hide the keyboard and check connectivity. They also collect
 * the device's account emails, cut text to a length and copy a JSON array into a list of strings.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralrolor.mobihelp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Small helpers shared by the help-desk screens.
 */
public class MobihelpUtils {

    public static void showAccountSuspended(Activity activity) {
        Toast.makeText(activity, R.string.mobihelp_error_account_suspended, Toast.LENGTH_LONG).show();
    }

    public static void setActivityTitle(Activity activity, int resId) {
        activity.setTitle(resId);
    }

    public static void setupActionBar(AppCompatActivity activity) {
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // set only when a bar exists.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service lookup gives null, nothing is hidden and no exception is raised.
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * True when a network is connected; otherwise false, with a toast when asked for.
     */
    public static boolean checkConnectivity(Context context, boolean showToast) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showToast) {
            Toast.makeText(context, R.string.mobihelp_error_no_connection, Toast.LENGTH_LONG).show();
        }
        return connected;
    }

    /**
     * The email addresses among the device's accounts, offered as completions for the email field.
     */
    public static List<String> getAccountEmails(Context context) {
        List<String> emails = new ArrayList<>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            // Account names that are not email addresses are skipped. A name shared by several
            // accounts is added once, with the first one's position kept.
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches() && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        return emails;
    }

    /**
     * The first maxLength characters of text, or text itself when it is not longer.
     */
    public static String truncate(String text, int maxLength) {
        // Example: truncate("abcdef", 4) gives "abcd", and truncate("abc", 4) gives "abc". A
        // negative maxLength makes substring throw.
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element is turned into text in array order, so a number such as 12 comes out as
            // "12".
            list.add(array.optString(i));
        }
        return list;
    }
}
