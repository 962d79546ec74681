package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * A BaseFragment that receives the location service's fixes while it is started, resolves
 * addresses for its subclass and can stop the location service.
 */
public abstract class LocationFragment extends BaseFragment {

    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("com.velrolio.core.services.EXTRA_LOCATION");
            if (location != null) {
                onLocationReceived(location);
            }
        }
    };

    /** A fix from the location service; empty by default. */
    protected void onLocationReceived(Location location) {
    }

    /** The address of the last plain lookup; empty by default. */
    protected void onAddressResolved(String address) {
    }

    @Override
    protected void onAddressResult(String address) {
        onAddressResolved(address);
    }

    public void requestAddress(LatLng latLng, StringCallback callback) {
        updateAddress(latLng, callback);
    }

    public boolean hasLocationAccess() {
        return isGpsEnabled();
    }

    public void requestLocationAccess() {
        retryLocation();
    }

    public void stopLocationService() {
        getActivity().sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_STOP"));
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().registerReceiver(locationReceiver, new IntentFilter("com.velrolio.core.services.LOCATION"));
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(locationReceiver);
        super.onStop();
    }
}
