/*
 * Puts the walk screen back into its walking layout on the UI thread. It clears the tracking flag
 * and the destination text, hides the planning and empty panels, and shows the walking, summary
 * and action panels. It then re-enables whichever of the source, destination and route overlays
 * exist.
 */
package unnamed;

import android.view.View;

import com.velrolio.android.saferwalk.SaferWalkActivity;

class UiResetRunnable
  implements Runnable
{
  /**
   * This is the listener that posts this runnable; its activity field is the screen being reset.
   */
  final MapStateListener owner;
  
  UiResetRunnable(MapStateListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    SaferWalkActivity.setTracking(owner.activity, false);
    SaferWalkActivity.getPlanningPanel(owner.activity).setVisibility(View.GONE);
    SaferWalkActivity.getEmptyPanel(owner.activity).setVisibility(View.GONE);
    SaferWalkActivity.getDestinationInput(owner.activity).setText("");
    SaferWalkActivity.getWalkingPanel(owner.activity).setVisibility(View.VISIBLE);
    SaferWalkActivity.getSummaryPanel(owner.activity).setVisibility(View.VISIBLE);
    SaferWalkActivity.getActionPanel(owner.activity).setVisibility(View.VISIBLE);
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
