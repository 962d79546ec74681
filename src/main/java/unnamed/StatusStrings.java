/*
 * Maps integer status codes to localized display text from string resources. Codes 0 through 5, 7
 * and 8 each have their own string. Code 6 and any other value fall through to a generic message
 * that includes the number. sortOrder lists the eight mapped codes in a fixed order that begins
 * with 3.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.velrolio.sdk.R;

public class StatusStrings {
    public static String attachedState = "attached";

    /**
     * Holds each mapped code exactly once, and 6 is the only code from 0 to 8 it leaves out.
     */
    protected static final int[] sortOrder = new int[]{3, 2, 7, 8, 1, 0, 5, 4};

    public static String getStatusText(Context context, int status) {
        String str;

        Resources res = context.getResources();

        switch (status) {
            case 0:
                str = res.getString(R.string.status_check_mode);
                break;
            case 1:
                str = res.getString(R.string.status_secure_mode);
                break;
            case 2:
                str = res.getString(R.string.status_incident);
                break;
            case 5:
                str = res.getString(R.string.status_safer_flash);
                break;
            case 3:
                str = res.getString(R.string.status_not_connected);
                break;
            case 7:
                str = res.getString(R.string.status_dead_mode_2);
                break;
            case 8:
                str = res.getString(R.string.dead_mode);
                break;
            case 4:
                str = res.getString(R.string.bad_network);
                break;
            default:
                // The status number is passed as the format argument, so status 6 fills 6 into the
                // unknown-state string.
                str = res.getString(R.string.unknwon_state, status);
                break;
        }

        return str;
    }
}
