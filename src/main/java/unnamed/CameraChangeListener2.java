/*
 * Reacts to each map camera move on the walk screen by recording the new centre and zoom on the
 * activity and removing any camera marker. It then either pulls the camera back when the visible
 * area leaves the allowed bounds, or hides the hospital and police markers when zoomed out.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.CameraPosition;
import com.velrolio.android.saferwalk.SaferWalkActivity;

public class CameraChangeListener2
  implements GoogleMap.OnCameraChangeListener
{
  final SaferWalkActivity activity;
  
  public CameraChangeListener2(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCameraChange(CameraPosition cameraPosition)
  {
    SaferWalkActivity.setMapCenter(this.activity, cameraPosition.target);
    if (SaferWalkActivity.getCameraMarker(this.activity) != null) {
      // The getter is called a second time here, so removeMarker receives the same marker that the
      // null check just tested.
      SaferWalkActivity.removeMarker(this.activity, SaferWalkActivity.getCameraMarker(this.activity));
    }
    SaferWalkActivity.setZoom(this.activity, cameraPosition.zoom);
    // At zoom 12 or closer, a view leaving the camera bounds triggers resetCamera. Farther out,
    // every hospital and police marker is hidden.
    if (SaferWalkActivity.getZoom(this.activity) >= 12.0F)
    {
      if (!SaferWalkActivity.getCameraBounds(this.activity).contains(SaferWalkActivity.getViewBounds(this.activity))) {
        this.activity.resetCamera();
      }
    }
    else
    {
      // Walks each list from the last index down to 0. Markers are only hidden, not removed, so
      // the place handlers can show them again by place id.
      int i = SaferWalkActivity.getHospitalMarkers(this.activity).size();
      while (i > 0)
      {
        ((Marker) SaferWalkActivity.getHospitalMarkers(this.activity).get(i - 1)).setVisible(false);
        i -= 1;
      }
      int j = SaferWalkActivity.getPoliceMarkers(this.activity).size();
      while (j > 0)
      {
        ((Marker) SaferWalkActivity.getPoliceMarkers(this.activity).get(j - 1)).setVisible(false);
        j -= 1;
      }
    }
  }
}
