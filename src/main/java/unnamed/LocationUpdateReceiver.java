/*
 * Receives LOCATION broadcasts while the map activity is resumed and forwards the parcelable
 * location extra to onLocationReceived; broadcasts that carry no location are dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

class LocationUpdateReceiver extends BroadcastReceiver {
  final LocationMapBaseActivity owner;

  LocationUpdateReceiver(LocationMapBaseActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.velrolio.core.services.LOCATION")) {
      Location location = (Location) intent.getParcelableExtra("com.velrolio.core.services.EXTRA_LOCATION");
      if (location != null) {
        this.owner.onLocationReceived(location);
      }
    }

  }
}
