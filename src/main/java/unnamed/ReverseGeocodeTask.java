/*
 * Background task that turns the first given coordinate into an address line using the guardian
 * screen's Geocoder. It then writes the result into the screen's address view on the main thread.
 */
package unnamed;

import android.location.Address;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.activities.SosSmsGuardian;

import java.io.IOException;
import java.util.List;

public class ReverseGeocodeTask extends AsyncTask<LatLng, Void, String> {

    final SosSmsGuardian guardian;

    public ReverseGeocodeTask(SosSmsGuardian guardian) {
        this.guardian = guardian;
    }

    @Override
    protected String doInBackground(LatLng... latLngs) {
        try {
            LatLng latLng = latLngs[0];
            List<Address> addressList = SosSmsGuardian.getGeocoder(guardian).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                // Takes the second address line (index 1) of the best match, not the first.
                String address = addressList.get(0).getAddressLine(1);
                return address;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A geocoder I/O failure or an empty result gives null, which the address view then shows
        // as empty text.
        return null;
    }

    @Override
    protected void onPostExecute(String address) {
        super.onPostExecute(address);
        SosSmsGuardian.getAddressView(guardian).setText(address);
    }
}
