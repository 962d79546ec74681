package unnamed;

import com.velrolio.android.saferwalk.SaferWalkActivity;

/**
 * Told when the walk screen starts (onShow) or stops (onHide) following the walk. Stop changes
 * views, so it is posted to the UI thread. Start only sets a flag, on the caller's thread.
 */
public class MapStateListener
  implements WalkStateListener
{
  final SaferWalkActivity activity;
  
  public MapStateListener(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onHide()
  {
    activity.runOnUiThread(new UiResetRunnable(this));
  }
  
  @Override
  public void onShow()
  {
    SaferWalkActivity.setTracking(this.activity, true);
  }
}
