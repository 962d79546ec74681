package unnamed;

import com.velrolio.android.Alert;

/**
 * Shows the address found for the user's latest fix under the alert map.
 */
public class AddressCallback implements ResultCallback {
    final Alert alert;

    public AddressCallback(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void onResult(Object object) {
        alert.addressText.setText((String) object);
    }
}
