/*
 * Click handler that opens a maps directions page to the guardian screen's stored latitude and
 * longitude. It sends an ACTION_VIEW intent, so the system picks a maps app or browser to handle
 * it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velrolio.android.activities.SosSmsGuardian;

public class OpenMapListener implements View.OnClickListener {
    final SosSmsGuardian guardian;

    public OpenMapListener(SosSmsGuardian guardian) {
        this.guardian = guardian;
    }

    @Override
    public void onClick(View view) {
        Double lat = null;
        Double lng = null;
        if (SosSmsGuardian.getLatLng(guardian) != null) {
            lat = SosSmsGuardian.getLatLng(guardian).latitude;
            lng = SosSmsGuardian.getLatLng(guardian).longitude;
        }
        // Example: latitude 12.5 and longitude 77.25 produce a destination parameter of
        // 12.5,77.25.
        Intent close = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lng));
        guardian.startActivity(close);
    }
}
