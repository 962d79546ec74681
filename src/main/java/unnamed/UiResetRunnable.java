package unnamed;

import com.velrolio.android.saferwalk.SaferWalkActivity;

/**
 * After a walk stops, clears tracking and shows the same panel layout as a successful start. It
 * enables whichever overlays exist.
 */
class UiResetRunnable
  implements Runnable
{
  final MapStateListener owner;
  
  UiResetRunnable(MapStateListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    SaferWalkActivity.setTracking(owner.activity, false);
    SaferWalkActivity.getPlanningPanel(owner.activity).setVisibility(8);
    SaferWalkActivity.getEmptyPanel(owner.activity).setVisibility(8);
    SaferWalkActivity.getDestinationInput(owner.activity).setText("");
    SaferWalkActivity.getWalkingPanel(owner.activity).setVisibility(0);
    SaferWalkActivity.getSummaryPanel(owner.activity).setVisibility(0);
    SaferWalkActivity.getActionPanel(owner.activity).setVisibility(0);
    if (SaferWalkActivity.getSourceOverlay(owner.activity) != null) {
      SaferWalkActivity.getSourceOverlay(owner.activity).setEnabled(true);
    }
    if (SaferWalkActivity.getDestinationOverlay(owner.activity) != null) {
      SaferWalkActivity.getDestinationOverlay(owner.activity).setEnabled(true);
    }
    if (SaferWalkActivity.getRouteOverlay(owner.activity) != null) {
      SaferWalkActivity.getRouteOverlay(owner.activity).setEnabled(true);
    }
  }
}
