/*
 * Handles taps on the locate button. With a known last location, it switches the button to its on
 * icon and animates the map to that point at zoom 15; otherwise it asks the activity for a
 * location.
 */
package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.saferwalk.SaferWalkActivity;

public class MyLocationClickListener
  implements View.OnClickListener
{
  final SaferWalkActivity activity;
  
  public MyLocationClickListener(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    if (SaferWalkActivity.getLastLocation(this.activity) != null)
    {
      SaferWalkActivity.getLocateButton(this.activity).setImageResource(R.drawable.ic_locate_on);
      double latitude = SaferWalkActivity.getLastLocation(this.activity).getLatitude();
      double longitude = SaferWalkActivity.getLastLocation(this.activity).getLongitude();
      CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
      CameraPosition cameraPosition = cameraPositionBuilder.target(new LatLng(latitude, longitude)).zoom(15.0F).build();
      SaferWalkActivity.getMap(this.activity).animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
    else
    {
      SaferWalkActivity.requestLocation(this.activity);
    }
    // Runs after both branches, so any tap also starts locating when it is not already running.
    if (!SaferWalkActivity.isLocating(this.activity)) {
      SaferWalkActivity.startLocating(this.activity);
    }
  }
}
