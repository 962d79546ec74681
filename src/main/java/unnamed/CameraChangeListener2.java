package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.velrolio.android.saferwalk.SaferWalkActivity;

/**
 * On every camera move, records the new center and zoom and removes the previous camera marker.
 */
public class CameraChangeListener2
  implements csg
{
  final SaferWalkActivity activity;
  
  public CameraChangeListener2(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void a(CameraPosition cameraPosition)
  {
    SaferWalkActivity.setMapCenter(this.activity, cameraPosition.b);
    if (SaferWalkActivity.getCameraMarker(this.activity) != null) {
      SaferWalkActivity.removeMarker(this.activity, SaferWalkActivity.getCameraMarker(this.activity));
    }
    SaferWalkActivity.setZoom(this.activity, cameraPosition.a);
    // At zoom 12 or closer, a view leaving the camera bounds triggers resetCamera. Farther out,
    // every hospital and police marker gets a(false).
    if (SaferWalkActivity.getZoom(this.activity) >= 12.0F)
    {
      if (!SaferWalkActivity.getCameraBounds(this.activity).contains(SaferWalkActivity.getViewBounds(this.activity))) {
        this.activity.resetCamera();
      }
    }
    else
    {
      int i = SaferWalkActivity.getHospitalMarkers(this.activity).size();
      while (i > 0)
      {
        ((cxe)SaferWalkActivity.getHospitalMarkers(this.activity).get(i - 1)).a(false);
        i -= 1;
      }
      int j = SaferWalkActivity.getPoliceMarkers(this.activity).size();
      while (j > 0)
      {
        ((cxe)SaferWalkActivity.getPoliceMarkers(this.activity).get(j - 1)).a(false);
        j -= 1;
      }
    }
  }
}
