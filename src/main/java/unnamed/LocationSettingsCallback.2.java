package unnamed;

import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

class LocationSettingsCallback implements bsv {
    final BaseFragment fragment;

    LocationSettingsCallback(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void a(bsu result) {
        handleResult((LocationSettingsResult) result);
    }

    public void handleResult(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.a();
        locationSettingsResult.c();
        // Code 0 broadcasts a location request. Code 6 starts a resolution whose result returns to
        // BaseFragment.onActivityResult as 5248. Any other code does nothing.
        switch (status.g()) {
            case 0:
                this.fragment.getActivity().sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
                break;
            case 6:
                try {
                    status.a(this.fragment.getActivity(), 5248);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    return;
                }
            default:
                return;
        }
    }
}
