/*
 * Redraws the route when the camera is unlocked and a destination overlay exists. It resets that
 * overlay, marks the route as started and draws the route from the current position, passing false
 * as the last flag.
 */
package unnamed;

import com.velrolio.android.saferwalk.SaferWalkActivity;

public class ResumeWalkRunnable
  implements Runnable
{
  final SaferWalkActivity activity;
  
  public ResumeWalkRunnable(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    if ((!SaferWalkActivity.getCameraLock(this.activity).isLocked()) && (SaferWalkActivity.getDestinationOverlay(this.activity) != null))
    {
      SaferWalkActivity.getDestinationOverlay(this.activity).reset();
      SaferWalkActivity.setRouteStarted(this.activity, true);
      SaferWalkActivity.drawRoute(this.activity, SaferWalkActivity.getMap(this.activity), SaferWalkActivity.getDestinationOverlay(this.activity), SaferWalkActivity.getCurrentLatLng(this.activity), false);
    }
  }
}
