package unnamed;

import com.velrolio.android.saferwalk.SaferWalkActivity;

/**
 * Stop changes views, so it is posted to the UI thread. Start only sets a flag, on the caller's
 * thread.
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
  public void onWalkStopped()
  {
    activity.runOnUiThread(new UiResetRunnable(this));
  }
  
  @Override
  public void onWalkStarted()
  {
    SaferWalkActivity.setTracking(this.activity, true);
  }
}
