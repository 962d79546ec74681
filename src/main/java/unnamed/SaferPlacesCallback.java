package unnamed;

import com.velrolio.android.Alert;

/**
 * Hospitals and fire stations near the alert (type 0 markers): one marker per place_id, kept in the alert's marker map (by place_id), its marker info
 * map (for the place dialog) and the list the emergency button shows and hides.
 */
public class SaferPlacesCallback extends PlacesCallback {

    public SaferPlacesCallback(Alert alert) {
        super(alert, R.mipmap.safer_icon, 0);
    }
}
