/*
 * Launches the given activity class from any context, with flags that clear the activities above
 * an existing instance of it and that let a context which is not an activity start it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {
    public static void startActivityClearTop(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
