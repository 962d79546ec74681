/*
 * Directions action in the place dialog. It dismisses the dialog first, then opens a VIEW intent
 * for a maps URL ending in the tapped marker's latitude and longitude, for example "12.9,77.6". If
 * starting the activity throws, the exception is printed and the dialog stays closed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DirectionsClickListener implements View.OnClickListener {
    final AddressLookupCallback parent;
    final Dialog dialog;

    DirectionsClickListener(AddressLookupCallback parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" +
                parent.marker.getPosition().latitude + "," +
                parent.marker.getPosition().longitude));
                parent.owner.alert.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
