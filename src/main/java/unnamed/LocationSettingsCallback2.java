/*
 * Receives the result of the location-settings check started by LocationMapBaseActivity. For
 * status code 6 it opens the system resolution flow with request code 5246, which the activity's
 * onActivityResult handles. Every other code, and a failure to start the resolution, is ignored.
 */
package unnamed;

import android.content.IntentSender;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

class LocationSettingsCallback2 implements ResultCallback {
  final LocationMapBaseActivity owner;

  LocationSettingsCallback2(LocationMapBaseActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Result result) {
    this.handleSettingsResult((LocationSettingsResult) result);
  }

  public void handleSettingsResult(LocationSettingsResult result) {
    Status status = result.getStatus();
    switch (status.getStatusCode()) {
      // Settings can be fixed by the user: show the resolution dialog
      case 6:
        try {
          status.startResolutionForResult(this.owner, 5246);
        } catch (IntentSender.SendIntentException e) {
          ;
        }

        return;
      default:
    }
  }
}
