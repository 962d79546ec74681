/*
 * Base fragment for location-aware screens: onCreate builds a Google API client bound to this
 * fragment's connection callbacks, a location-settings request holding three location requests,
 * and the system LocationManager. onStart checks Play services, broadcasts a location-service
 * request when GPS is on, and connects the client; onStop disconnects it. checkLocationSettings
 * runs the settings check against that client, and onActivityResult handles request code 5248 by
 * broadcasting either a fresh-location or a last-location request. The two updateAddress overloads
 * run address lookups for a LatLng, each cancelling its own previous lookup, and deliver the text
 * either to onAddressResult or to a caller's StringCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import android.support.v4.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.maps.model.LatLng;

public class BaseFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static and shared with AddressResultCallback, which logs under this tag.
     */
    static String TAG = "GoogleClientActivity";
    protected GoogleApiClient apiClient;
    protected LocationSettingsRequest.Builder locationRequest;
    protected PendingResult<LocationSettingsResult> pendingResult;
    protected LocationManager locationManager;
    /**
     * Separate task slots for the two updateAddress overloads, so a lookup of one kind never
     * cancels one of the other kind.
     */
    private AddressTask addressTask = null;
    private AddressTask stringAddressTask;

    /**
     * Works only after onCreate has set locationManager; called earlier it throws a
     * NullPointerException.
     */
    protected boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Needs apiClient and locationRequest from onCreate; each call builds a fresh settings request
     * from the builder, replaces pendingResult, and sends the outcome to a
     * LocationSettingsCallback bound to this fragment.
     */
    public void checkLocationSettings() {
        pendingResult = LocationServices.SettingsApi.checkLocationSettings(apiClient, locationRequest.build());
        pendingResult.setResultCallback(new LocationSettingsCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // REQUEST_CHECK_SETTINGS
            case 5248: {
                LocationSettingsStates.fromIntent(data);
                // OK broadcasts the same location-service request used in onStart; cancel
                // broadcasts a last-location request instead; any other result code sends nothing.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getActivity().sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
                        break;

                    case Activity.RESULT_CANCELED:
                        getActivity().sendBroadcast(new Intent("com.velrolio.core.services.LAST_LOCATION"));
                        break;
                }
                break;
            }

            // Request codes other than 5248 go to the default Fragment handling.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment registers itself for connect, suspend and failure callbacks; all three
        // handlers here are empty, so subclasses override them to react.
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .build();

        // The three preset requests are checked together as one settings request.
        locationRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequests.PRIMARY)
                .addLocationRequest(LocationRequests.SECONDARY)
                .addLocationRequest(LocationRequests.TERTIARY)
                .setAlwaysShow(true);

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onConnected(Bundle bundle) {
        //Need to override this method for null implementation.
    }

    @Override
    public void onConnectionSuspended(int i) {
        //Need to override this method for null implementation.
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //Need to override this method for null implementation.
    }

    /**
     * Synchronized on the fragment so checking the old task and replacing it happen as one step.
     * Example: two calls in quick succession cancel the first lookup with cancel(true) and keep
     * only the second as addressTask.
     */
    protected synchronized void updateAddress(LatLng latLng) {
        if (addressTask != null && !addressTask.isCancelled()) {
            addressTask.cancel(true);
        }
        addressTask = AddressLookup.fetchAddress(getActivity(), latLng, new AddressResultCallback(this));
    }

    /**
     * Called by AddressResultCallback with each address from the one-argument updateAddress.
     */
    protected void onAddressResult(String address) {
        //Hook for subclasses; empty by default.
    }

    /**
     * Same cancel-then-replace pattern, but for stringAddressTask; the result reaches
     * stringCallback through StringCallbackAdapter and never passes through onAddressResult.
     */
    protected synchronized void updateAddress(LatLng latLng, StringCallback stringCallback) {
        if (stringAddressTask != null && !stringAddressTask.isCancelled()) {
            stringAddressTask.cancel(true);
        }
        stringAddressTask = AddressLookup.fetchAddress(getActivity(), latLng,
                new StringCallbackAdapter(this, stringCallback));
    }

    /**
     * Re-runs the whole settings check, with the same preconditions as checkLocationSettings.
     */
    protected void retryLocation() {
        checkLocationSettings();
    }

    @Override
    public void onStart() {
        super.onStart();
        SaferUtils.checkPlayServices(getActivity());

        // This broadcast fires on every start while GPS is on, whether or not the client has
        // connected yet.
        if (isGpsEnabled()) {
            getActivity().sendBroadcast(new Intent("com.velrolio.core.services.LOCATION_SERVICE_GET"));
        }

        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only a connected client is disconnected; a client still connecting at stop is left as it
        // is.
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }
}
