package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * What a place marker on the map stands for: its type (0 safer place, 1 police) and its place id.
 */
public class MarkerInfo {
    private int type;
    private String placeId;
    private LatLng latLng;

    public MarkerInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
