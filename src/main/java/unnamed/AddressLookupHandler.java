/*
 * Handles the result of an address lookup started from HomeFragment. It closes the progress dialog
 * and makes the dismiss pin clickable again, then stores a shortened current address. When the
 * selected address and destination are also set, it opens SaferWalkActorList with both addresses
 * and the start and destination coordinates.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velrolio.android.activities.SaferWalkActorList;

class AddressLookupHandler implements ResultCallback {
    final HomeFragment activity;

    AddressLookupHandler(HomeFragment activity) {
        this.activity = activity;
    }

    @Override public void onResult(Object data) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        activity.dismissPin.setClickable(true);
        String result = (String) data;
        Log.d(activity.logTag, result);
        // Only the exact text "No address found" skips the rest; the dialog and pin are still
        // reset above.
        if (!result.equals("No address found")) {
            String[] parts = result.split(",");
            // A result with four or more comma-separated parts keeps only the first three, joined
            // by ", ". A result with three or fewer parts is kept whole.
            if (parts.length > 3) {
                // show first 3 parts only if full address
                String formattedAddress = (parts[0] + ", " + parts[1] + ", " + parts[2]);
                activity.currentAddress = formattedAddress;
            }
            else {
                activity.currentAddress = result;
            }
            // If any of the three values is missing, the invalid-address snackbar is shown and
            // nothing is launched. selectedAddress must be non-null, since equals is called on it.
            if (TextUtils.isEmpty(activity.currentAddress)
                    || activity.selectedAddress.equals("")
                    || activity.destinationLatLng == null) {
                SaferUtils.showSnackbar((BaseActivity) activity.getActivity(),
                        activity.getString(R.string.invalid_address)
                );
                return;
            }
            Intent intent = new Intent(activity.getActivity(), SaferWalkActorList.class);
            intent.putExtra("ADDRESS", activity.selectedAddress);
            intent.putExtra("CURRENT_ADDRESS", activity.currentAddress);
            intent.putExtra("strt_Lat", activity.currentLocation.getLatitude());
            intent.putExtra("dest_lat", activity.destinationLatLng.latitude);
            intent.putExtra("strt_lng", activity.currentLocation.getLongitude());
            intent.putExtra("dest_lng", activity.destinationLatLng.longitude);
            // Request code 203 identifies this launch when the result reaches the host activity.
            activity.getActivity().startActivityForResult(intent, 203);
        }
    }
}
