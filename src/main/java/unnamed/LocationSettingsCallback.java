package unnamed;

import android.content.IntentSender;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsCallback  implements bsv {

	final LocationActivityBase owner;

	LocationSettingsCallback(LocationActivityBase locationActivityBase) {
		this.owner = locationActivityBase;
	}

	@Override
	public void a(bsu result) {
		final LocationSettingsResult locationSettingsResult = (LocationSettingsResult) result;
		final Status status = locationSettingsResult.getStatus();

		// Only RESOLUTION_REQUIRED is acted on; success and other codes do nothing here.
		switch (status.getStatusCode()) {
		case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
		    /**
		     * Show the dialog by calling startResolutionForResult(),
		     * and check the result in onActivityResult().
		     */
			try {
				// 5246 must match LocationActivityBase.onActivityResult. If sending fails, no
				// dialog and no result follow.
				status.startResolutionForResult(owner,5246);
			} catch (IntentSender.SendIntentException e) {}
			break;
		}
		
	}
	
}
