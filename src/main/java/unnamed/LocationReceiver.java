/*
 * Forwards location broadcasts to the owning screen: only the LOCATION action is handled, and a
 * broadcast without a Location extra is ignored rather than passed on as null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

class LocationReceiver extends BroadcastReceiver {

	final LocationActivityBase owner;

	LocationReceiver(LocationActivityBase locationActivityBase) {
		this.owner = locationActivityBase;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.velrolio.core.services.LOCATION")){
			Location location = (Location) intent.getParcelableExtra("com.velrolio.core.services.EXTRA_LOCATION");
			if(location != null)
				owner.onLocationChanged(location);
		}
	}
}
