/*
 * Turns a geofencing error code into a message from string resources; codes 1000, 1001 and 1002
 * each have their own string, and every other code gets the unknown-error one.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class StringResources
{
  public static String getMessage(Context context, int errorCode)
  {
    Resources resources = context.getResources();
    String message;
    switch (errorCode)
    {
    default:
      message = resources.getString(R.string.unknown_geofence_error);
      break;
    case 1002:
      message = resources.getString(R.string.geofence_too_many_pending_intents);
      break;
    case 1000:
      message = resources.getString(R.string.geofence_not_available);
      break;
    case 1001:
      message = resources.getString(R.string.geofence_too_many_geofences);
    }
    return message;
  }
}
