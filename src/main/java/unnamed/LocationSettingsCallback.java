/*
 * Handles the answer of a location settings check for either an activity or a fragment, chosen by
 * which constructor was used; exactly one of owner and fragment is non-null. The activity path
 * reacts only when a resolution is required, by starting the resolution dialog whose result
 * returns to LocationActivityBase with request code 5246.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Answer of the location settings check, for a LocationActivityBase screen or for a BaseFragment.
 */
class LocationSettingsCallback  implements ResultCallback<LocationSettingsResult> {

	final LocationActivityBase owner;
	final BaseFragment fragment;

	LocationSettingsCallback(LocationActivityBase locationActivityBase) {
		this.owner = locationActivityBase;
		this.fragment = null;
	}

	LocationSettingsCallback(BaseFragment baseFragment) {
		this.owner = null;
		this.fragment = baseFragment;
	}

	@Override
	public void onResult(LocationSettingsResult result) {
		if (fragment != null) {
			handleResult(result);
			return;
		}
		final LocationSettingsResult locationSettingsResult = (LocationSettingsResult) result;
		final Status status = locationSettingsResult.getStatus();

		switch (status.getStatusCode()) {
		case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
		    /**
		     * Show the dialog by calling startResolutionForResult(),
		     * and check the result in onActivityResult().
		     */
			try {
				status.startResolutionForResult(owner,5246);
			} catch (IntentSender.SendIntentException e) {}
			break;
		}
		
	}

    public void handleResult(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        locationSettingsResult.getLocationSettingsStates();
        // Status code 0 broadcasts LOCATION_SERVICE_GET from the fragment's activity. Code 6
        // starts the resolution dialog with request code 5248, which keeps its result apart from
        // the activity path's 5246. Any other code does nothing.
        switch (status.getStatusCode()) {
            case 0:
                this.fragment.getActivity().sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
                break;
            case 6:
                try {
                    status.startResolutionForResult(this.fragment.getActivity(), 5248);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    return;
                }
            default:
                return;
        }
    }
}
